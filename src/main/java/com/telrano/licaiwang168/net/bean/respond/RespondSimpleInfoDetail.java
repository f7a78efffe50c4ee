/*
 * Holds one detail record as plain fields, read and written through getters and setters. No method
 * here calls another, and only getPro_name does more than read or write its field: it fills in a
 * default. The voucher list reuses RespondVoucher.ListEntity, so voucher entries here have the
 * same shape and the same getter defaults as those in a voucher response. Amounts, rates and
 * periods are kept as strings, while the status, count and style fields are ints that read 0 when
 * never set.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.text.TextUtils;

import java.util.ArrayList;

public class RespondSimpleInfoDetail {
    private String name;
    private int voucher_status;
    private int voucher_num;
    private int redbag_status;
    private String pro_name;
    private String borrow_account_wait;
    private String balance;
    private String redbag_total;
    private int borrow_style;
    private String borrow_nid;
    private String tender_account_min;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getVoucher_status() {
        return voucher_status;
    }
    public void setVoucher_status(int voucher_status) {
        this.voucher_status = voucher_status;
    }
    public int getVoucher_num() {
        return voucher_num;
    }
    public void setVoucher_num(int voucher_num) {
        this.voucher_num = voucher_num;
    }
    public int getRedbag_status() {
        return redbag_status;
    }
    public void setRedbag_status(int redbag_status) {
        this.redbag_status = redbag_status;
    }
    public String getPro_name() {
        // getPro_name is not a pure read. When pro_name is null or empty, it stores the fixed
        // default title into the field and returns that. After the first call the field stays
        // non-empty until setPro_name empties it again. A caller that needs to know whether a name
        // was actually received must check before calling this getter.
        if(TextUtils.isEmpty(pro_name)){
            pro_name="借款协议";
        }
        return pro_name;
    }
    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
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
    public int getBorrow_style() {
        return borrow_style;
    }
    public void setBorrow_style(int borrow_style) {
        this.borrow_style = borrow_style;
    }
    public String getBorrow_nid() {
        return borrow_nid;
    }
    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }
    public String getTender_account_min() {
        return tender_account_min;
    }
    public void setTender_account_min(String tender_account_min) {
        this.tender_account_min = tender_account_min;
    }
    private String redbag_rate;
    private String borrow_apr;
    private String borrow_period;
    /**
     * Typed as ArrayList rather than List, so callers of the setter must pass an ArrayList. It is
     * null when never set, and the getter returns this same instance.
     */
    private ArrayList<RespondVoucher.ListEntity> voucher_list;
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
    public String getBorrow_period() {
        return borrow_period;
    }
    public void setBorrow_period(String borrow_period) {
        this.borrow_period = borrow_period;
    }
    public ArrayList<RespondVoucher.ListEntity> getVoucher_list() {
        return voucher_list;
    }
    public void setVoucher_list(ArrayList<RespondVoucher.ListEntity> voucher_list) {
        this.voucher_list = voucher_list;
    }


}
