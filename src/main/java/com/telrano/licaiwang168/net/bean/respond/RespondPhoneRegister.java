/*
 * Response that adds a session_id string and a RespondPhoneRegisterUserInfo object to the base
 * fields; both are stored as given with no checks and are null until set.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondPhoneRegister extends RespondBase {
    private String session_id;
    private RespondPhoneRegisterUserInfo userinfo;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public RespondPhoneRegisterUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(RespondPhoneRegisterUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
