/*
 * Receives a RespondPermit result, a server error with message and code, a Volley error, and
 * completion.
 */
package com.telrano.licaiwang168.content.team.callback;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.net.bean.respond.RespondPermit;

public interface PermitCallback {
    void onPermit(RespondPermit bean);

    void onServerError(String msg, int code);

    void onError(VolleyError error);

    void onComplete();

}
