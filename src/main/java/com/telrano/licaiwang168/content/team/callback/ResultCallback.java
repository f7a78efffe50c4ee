/*
 * Receives a typed result, a server error with its code, or a Volley error.
 */
package com.telrano.licaiwang168.content.team.callback;

import com.android.volley.VolleyError;

public interface ResultCallback<T> {
    void onResult(T bean);

    void onServerError(String msg, int code);

    void onError(VolleyError error);


}
