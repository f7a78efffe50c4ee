/*
 * Posts a paged record-list request through the shared network proxy and reports the result to a
 * RefreshInterface, calling exactly one of its two methods per request.
 */
package com.telrano.licaiwang168.content.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.mInterface.RefreshInterface;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondFinancialRecords;
import com.telrano.licaiwang168.util.Logg;

import java.util.HashMap;

public class NetWork {
	public static final String TAG = NetWork.class.getSimpleName();

	/**
	 * 分页加载记录列表，成功或失败时回调 mRefreshInterface
	 */
	public static void loadRecords(Context context,
			final RefreshInterface mRefreshInterface, String id, String type,
			String size) {
		// The id, type and size arguments are sent as form parameters under these keys, unchanged
		// and unvalidated.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		param.put("type", type);
		param.put("size", size);

		Logg.d(TAG, "id:" + id + ",type:" + type + ",pageSize:" + size);

		// The proxy parses the reply into RespondFinancialRecords before onResponse runs.
		NetWorkProxy
				.getInstance(context)
				.RequestPost(
						NetUrlBean.GET_LIST_COUNT,
						param,
						RespondFinancialRecords.class,
						new Response.Listener<RespondFinancialRecords>() {

							@Override
							public void onResponse(
									RespondFinancialRecords response) {
								// onSuccess is called only for a non-null response with code 200.
								// Any other code, or null, calls onError.
								if (response != null
										&& response.getCode() == 200) {
									mRefreshInterface.onSuccess(response);
								} else {
									mRefreshInterface.onError();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Transport and parse failures land here and also end in onError,
								// so callers see one failure path for these and for non-200 codes.
								Logg.e(TAG, error.getMessage(), error);
								mRefreshInterface.onError();
							}
						});
	}

}
