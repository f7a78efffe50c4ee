/*
 * Holds a single read-only username string, which is null until assigned.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondPhoneRegisterUserInfo {
    private String username;

    public String getUsername() {
        return username;
    }
}
