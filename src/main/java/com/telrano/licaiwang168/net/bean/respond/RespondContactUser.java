/*
 * Holds a name and a phone that can only be set; no getter reads them.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondContactUser {
    private String name;
    private String phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
