package com.telrano.licaiwang168.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.List;

public class HelperUtils {

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isLinkedListEmpty(LinkedList<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * A null list counts as size 0.
	 */
	public static int getListSize(List<?> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * True when the request failed for the connection (no network, network failure or timeout),
	 * false when the server answered with an error.
	 */
	public static boolean isNetworkProblem(VolleyError error) {
		return error instanceof NetworkError || error instanceof NoConnectionError
				|| error instanceof TimeoutError;
	}

	/*复制内容到剪切板*/
	public static void copyText(Context context, String text) {
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
