/*
 * Holds one row of three read-only Strings: addtime, money and type_starus. money needs parsing
 * before any arithmetic.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondFrostList {
    private String addtime;
    private String money;
    private String type_starus;

    public String getAddtime() {
        return addtime;
    }

    public String getMoney() {
        return money;
    }

    public String getType_starus() {
        return type_starus;
    }
}
