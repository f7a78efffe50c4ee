package com.telrano.licaiwang168.listener;

import com.android.volley.VolleyError;

/**
 * Activity显示的接口
 */
public interface BaseView {
    /**
     * The server answered but refused the request; msg is its message text.
     */
    void showError(String msg);

    /**
     * Failures arrive as the Volley error object, not as text.
     */
    void onSubmitError(VolleyError msg);
}
