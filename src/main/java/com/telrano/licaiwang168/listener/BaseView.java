package com.telrano.licaiwang168.listener;

import com.android.volley.VolleyError;

/**
 * Activity显示的接口
 */
public interface BaseView {
    /**
     * Implementers get the response body as a String and do any parsing themselves.
     */
    void onSuccess(String response);

    /**
     * Failures arrive as the Volley error object, not as text.
     */
    void onError(VolleyError msg);
}
