/*
 * Volley success handler that passes the parsed RespondWXShareCallBack to handleWxShareCallback,
 * which reloads the page and records the share only for code 200.
 */
package com.telrano.licaiwang168.content.web;

import com.android.volley.Response;
import com.telrano.licaiwang168.net.bean.respond.RespondWXShareCallBack;

class WxShareResponseListener implements Response.Listener<RespondWXShareCallBack> {

    final UrlFragment fragment;

    WxShareResponseListener(UrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RespondWXShareCallBack response) {
        fragment.handleWxShareCallback(response);
    }
}
