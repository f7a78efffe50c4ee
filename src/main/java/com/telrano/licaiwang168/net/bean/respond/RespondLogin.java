/*
 * Login response that adds a session id string and a RespondUserInfo object to RespondBase; both
 * stay null until set.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondLogin extends RespondBase {

    private String session_id;
    private RespondUserInfo userinfo;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public RespondUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(RespondUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
