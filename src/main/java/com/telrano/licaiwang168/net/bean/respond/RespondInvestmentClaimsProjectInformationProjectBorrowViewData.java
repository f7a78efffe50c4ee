/*
 * Read-only record of one project's details, with fifteen fields, no setters and no base class.
 * Three values, borrow_style, day and month, are ints. The rest are Strings, including
 * numeric-looking ones such as borrow_apr.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentClaimsProjectInformationProjectBorrowViewData {
    private String borrow_account_scale;
    private String borrow_account_wait;
    private String borrow_apr;
    private String borrow_nid;
    /**
     * An unset int reads as 0, here and in day and month, and that cannot be told apart from a
     * real zero.
     */
    private int borrow_style;
    private String claims_nid;
    private int day;
    private int month;
    private String name;
    private String status_name;
    private String style_name;
    private String tender_account;
    /**
     * The bounds are Strings, so comparing them as text misorders values: "100" sorts before "20".
     * Parse them before comparing.
     */
    private String tender_account_max;
    private String tender_account_min;
    private String zhaiquan_account;

    public String getBorrow_account_scale() {
        return borrow_account_scale;
    }

    public String getBorrow_account_wait() {
        return borrow_account_wait;
    }

    public String getBorrow_apr() {
        return borrow_apr;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public int getBorrow_style() {
        return borrow_style;
    }

    public String getClaims_nid() {
        return claims_nid;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getTender_account() {
        return tender_account;
    }

    public String getTender_account_max() {
        return tender_account_max;
    }

    public String getTender_account_min() {
        return tender_account_min;
    }

    public String getZhaiquan_account() {
        return zhaiquan_account;
    }
}
