/*
 * Holds one record of detail values parsed from a response, all stored as strings except the int
 * borrow_style, with plain accessors. getPro_name is the only method with logic: it supplies a
 * fixed label when pro_name is missing. Because that label is written into the field, reading the
 * value can change the object's state.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.text.TextUtils;

public class RespondBondDetails {

    /**
     * Amounts, rates and periods are kept as strings, so any arithmetic on them needs parsing
     * first, and a malformed value fails only at the point where it is parsed.
     */
    private String tender_account;
    private String zrbfb;
    private String name;
    private String borrow_apr;
    private String redbag_rate;
    private String month;
    private String day;
    private String tender_account_min;
    private String zhaiquan_account;
    private String balance;
    private String redbag_total;
    private String redbag_status;
    private String borrow_account_wait;
    /**
     * This is the only int field, so if it is never set it reads back as 0, Java's default value.
     */
    private int borrow_style;
    private String claims_nid;
    private String pro_name;

    /**
     * If pro_name is null or empty, TextUtils.isEmpty sends this getter down the default branch.
     * That branch stores "转让协议" in the field and returns it, so once the getter has run, the empty
     * value is gone for good. Anything that reads the field afterwards sees the label, and a later
     * setPro_name is needed to clear it.
     */
    public String getPro_name() {
        if (TextUtils.isEmpty(pro_name)){
            pro_name = "转让协议";
        }
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getZhaiquan_account() {
        return zhaiquan_account;
    }

    public void setZhaiquan_account(String zhaiquan_account) {
        this.zhaiquan_account = zhaiquan_account;
    }

    public String getTender_account() {
        return tender_account;
    }

    public void setTender_account(String tender_account) {
        this.tender_account = tender_account;
    }

    public String getBorrow_account_wait() {
        return borrow_account_wait;
    }

    public void setBorrow_account_wait(String borrow_account_wait) {
        this.borrow_account_wait = borrow_account_wait;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }


    public String getRedbag_total() {
        return redbag_total;
    }

    public void setRedbag_total(String redbag_total) {
        this.redbag_total = redbag_total;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClaims_nid() {
        return claims_nid;
    }

    public void setClaims_nid(String claims_nid) {
        this.claims_nid = claims_nid;
    }


    public String getTender_account_min() {
        return tender_account_min;
    }

    public void setTender_account_min(String tender_account_min) {
        this.tender_account_min = tender_account_min;
    }

    public String getRedbag_status() {
        return redbag_status;
    }

    public void setRedbag_status(String redbag_status) {
        this.redbag_status = redbag_status;
    }

    public String getRedbag_rate() {
        return redbag_rate;
    }

    public void setRedbag_rate(String redbag_rate) {
        this.redbag_rate = redbag_rate;
    }

    public String getBorrow_apr() {
        return borrow_apr;
    }

    public void setBorrow_apr(String borrow_apr) {
        this.borrow_apr = borrow_apr;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getZrbfb() {
        return zrbfb;
    }

    public void setZrbfb(String zrbfb) {
        this.zrbfb = zrbfb;
    }


    public int getBorrow_style() {
        return borrow_style;
    }

    public void setBorrow_style(int borrow_style) {
        this.borrow_style = borrow_style;
    }
}
