/*
 * Maps a Volley error to a message for the user. It checks timeouts first, then server and auth
 * errors, then connectivity and parse errors, and falls back to a generic string. Server errors
 * with a 401, 404 or 422 response take their text from an "error" key in the JSON body.
 */
package com.telrano.licaiwang168.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrano.licaiwang168.R;

import java.util.Map;

/** Volley 错误信息转换 */
public class VolleyErrorHelper {

	/** 错误提醒信息 */
	public static String getMessage(Object error, Context context) {
		String msg = null;

		// A timeout is reported with the same server-down text used for unexpected status codes.
		if (error instanceof TimeoutError) {

			msg = context.getResources().getString(
					R.string.volley_error_generic_server_down);

		} else if (isServerProblem(error)) {

			msg = handleServerError(error, context);

		} else if (isNetworkProblem(error)) {

			msg = context.getResources().getString(
					R.string.volley_error_no_internet);

		} else if (isParseError(error)) {

			msg = "服务器的响应无法解析";

		} else {

			msg = context.getResources().getString(
					R.string.volley_error_generic_error);

		}
		return msg;
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	private static boolean isParseError(Object error) {
		return error instanceof ParseError;
	}

	private static String handleServerError(Object err, Context context) {
		// The cast holds because only ServerError or AuthFailureError reach here.
		VolleyError curError = (VolleyError) err;

		String str = null;
		NetworkResponse response = curError.networkResponse;

		if (response != null) {

			switch (response.statusCode) {

			// 404 falls through and shares the JSON parsing with 422 and 401.
			case 404:

			case 422:
			case 401:

				try {

					Gson gson = new Gson();

					// The body is decoded with the platform default charset. For example,
					// {"error":"x"} yields "x".
					Map<String, String> result = gson.fromJson(new String(response.data),
							new TypeToken<Map<String, String>>() {
							}.getType());

					if (result != null && result.containsKey("error")) {

						str = result.get("error");
						// Leaves the switch with the server's own text and skips the fallback
						// below.
						break;

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				// Reached when the body is not such JSON or has no "error" key. The returned
				// message may be null.
				str = curError.getMessage();
				break;

			default:

				str = context.getResources().getString(
						R.string.volley_error_generic_server_down);

				break;

			}

		} else {

			str = context.getResources().getString(
					R.string.volley_error_generic_error);

		}
		return str;

	}

}
