/*
 * Login response with the same shape as RespondLogin, except that userinfo is typed as
 * RespondLogin168UserInfo; session_id is a plain string.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondLogin168 extends RespondBase {

    private String session_id;

    private RespondLogin168UserInfo userinfo;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public RespondLogin168UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(RespondLogin168UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
