/*
 * Carries a single type string, which the caller sets and reads back unchanged.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestMyBorrowTip {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
