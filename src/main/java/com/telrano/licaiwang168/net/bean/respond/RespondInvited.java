/*
 * RespondBase subclass adding three read-only strings: invite_key, money and total. total is kept
 * as text rather than as a number.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvited extends RespondBase {
    private String invite_key;
    private String money;
    private String total;

    public String getInvite_key() {
        return invite_key;
    }

    public String getMoney() {
        return money;
    }

    public String getTotal() {
        return total;
    }
}
