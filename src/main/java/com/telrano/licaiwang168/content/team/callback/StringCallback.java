/*
 * Like ResultCallback but for a string result, and with an added onComplete notice.
 */
package com.telrano.licaiwang168.content.team.callback;

import com.android.volley.VolleyError;

public interface StringCallback {
    void onResult(String result);

    void onServerError(String msg, int code);

    void onError(VolleyError error);

    void onComplete();
}
