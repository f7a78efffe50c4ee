/*
 * Reports a request's generic object result, failure message, Volley error, and completion.
 */
package com.telrano.licaiwang168.content.team.callback;

import com.android.volley.VolleyError;

public interface ObjectCallback {

    <T> void onObject(T object);

    void onFailure(String msg);

    void onError(VolleyError error);

    void onComplete();
}
