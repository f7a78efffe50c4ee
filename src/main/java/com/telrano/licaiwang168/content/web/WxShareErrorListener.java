/*
 * Volley error handler that logs the failure under the UrlFragment tag with its exception and
 * shows a retry toast through the fragment.
 */
package com.telrano.licaiwang168.content.web;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.util.Logg;

class WxShareErrorListener implements Response.ErrorListener {

    final UrlFragment fragment;

    WxShareErrorListener(UrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logg.e("UrlFragment", error.getMessage(), error);
        fragment.showToast("请求失败,请重试");
    }
}
