/*
 * Holds one coupon item of three Strings. money is kept as text, so numeric use needs parsing
 * first.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumCashCouponsItem {
    private String extcredits;
    private String money;
    private String value_id;

    public String getExtcredits() {
        return extcredits;
    }

    public String getMoney() {
        return money;
    }

    public String getValue_id() {
        return value_id;
    }
}
