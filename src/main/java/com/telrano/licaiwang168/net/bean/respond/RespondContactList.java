/*
 * isUser returns the raw String, not a boolean, so callers must compare text.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondContactList {
    private String isUser;

    public String isUser() {
        return isUser;
    }
}
