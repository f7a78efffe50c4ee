/*
 * Holds one repayment row for a month as plain fields with getters and setters and no logic.
 * Despite the List in its name it is a single record, not a collection. Money amounts, periods and
 * the date are strings; the time and status are numeric.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRepayDataList {
    private String id;
    private String name;
    private String borrow_nid;
    /**
     * Three period fields are kept, repay_period, borrow_period and borrow_repay_period, all as
     * strings with no check that they agree.
     */
    private String repay_period;
    private String borrow_period;
    /**
     * Account, interest, capital and fee are separate strings; nothing here checks that the parts
     * sum to repay_account, so callers parse and combine them themselves.
     */
    private String repay_account;
    private String repay_interest;
    private String repay_capital;
    private String repay_fee;
    /**
     * repay_time is a raw long and repay_date a string; both are stored as given with no
     * conversion between them.
     */
    private long repay_time;
    private String repay_date;
    /**
     * state_note is free text and state_status a numeric code; the class stores both without
     * linking one to the other.
     */
    private String state_note;
    private int state_status;
    private String borrow_repay_period;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

    public String getRepay_period() {
        return repay_period;
    }

    public void setRepay_period(String repay_period) {
        this.repay_period = repay_period;
    }

    public String getBorrow_period() {
        return borrow_period;
    }

    public void setBorrow_period(String borrow_period) {
        this.borrow_period = borrow_period;
    }

    public String getRepay_account() {
        return repay_account;
    }

    public void setRepay_account(String repay_account) {
        this.repay_account = repay_account;
    }

    public String getRepay_interest() {
        return repay_interest;
    }

    public void setRepay_interest(String repay_interest) {
        this.repay_interest = repay_interest;
    }

    public String getRepay_capital() {
        return repay_capital;
    }

    public void setRepay_capital(String repay_capital) {
        this.repay_capital = repay_capital;
    }

    public String getRepay_fee() {
        return repay_fee;
    }

    public void setRepay_fee(String repay_fee) {
        this.repay_fee = repay_fee;
    }

    public long getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(long repay_time) {
        this.repay_time = repay_time;
    }

    public String getState_note() {
        return state_note;
    }

    public void setState_note(String state_note) {
        this.state_note = state_note;
    }

    public int getState_status() {
        return state_status;
    }

    public void setState_status(int state_status) {
        this.state_status = state_status;
    }

    public String getBorrow_repay_period() {
        return borrow_repay_period;
    }

    public void setBorrow_repay_period(String borrow_repay_period) {
        this.borrow_repay_period = borrow_repay_period;
    }

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }
}
