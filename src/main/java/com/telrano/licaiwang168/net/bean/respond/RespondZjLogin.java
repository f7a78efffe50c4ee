/*
 * RespondBase subclass adding one read-only session_id string.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondZjLogin extends RespondBase {
    private String session_id;

    public String getSession_id() {
        return session_id;
    }
}
