/*
 * Holds one bond entry of fourteen values. Most are Strings, so a value such as borrow_apr needs
 * parsing before any arithmetic. borrow_account_scale and status are ints and zrbfb is a float.
 * There are no setters, so unfilled Strings stay null and the numeric fields stay 0.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBondInfo {
    private String account_wait;
    private int borrow_account_scale;
    private String borrow_account_wait;
    private String borrow_apr;
    private String borrow_nid;
    private String claims_nid;
    private String day;
    private String month;
    private String name;
    /**
     * status and status_name are separate fields, so nothing here keeps the number and its text in
     * step.
     */
    private int status;
    private String status_name;
    private String tender_account;
    private String zhaiquan_account;
    private float zrbfb;

    public String getAccount_wait() {
        return account_wait;
    }

    public int getBorrow_account_scale() {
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

    public String getClaims_nid() {
        return claims_nid;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTender_account() {
        return tender_account;
    }

    public String getZhaiquan_account() {
        return zhaiquan_account;
    }

    public float getZrbfb() {
        return zrbfb;
    }
}
