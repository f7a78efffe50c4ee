/*
 * Holds one row of repayment-list values. The two time fields are stored as seconds, and their
 * getters return formatted "yyyy/MM/dd" text instead of numbers, multiplying by 1000 before
 * calling TimeUtil.getDate. Each of the two int status fields has both a raw getter and a boolean
 * is-getter that tests for exactly 1.
 */
package com.telrano.licaiwang168.net.bean.respond;

import com.telrano.licaiwang168.util.TimeUtil;

public class RespondBorrowRepayDataList {

    private String name;
    private String borrow_status_nid;
    private String borrow_nid;
    private String borrow_period_name;
    private String account;
    private long reverify_time;
    private long repay_last_time;
    private String borrow_full_note;
    private int borrow_full_status;
    private int repay_full_status;

    /**
     * A timestamp of 0 stands for no date and yields "-" without any formatting. Any other value,
     * for example 1500000000, is scaled to 1500000000000 milliseconds and passed to
     * TimeUtil.getDate.
     */
    public String getRepay_last_time() {
        if (repay_last_time == 0) {
            return "-";
        } else {
            return TimeUtil.getDate(repay_last_time * 1000L, "yyyy/MM/dd");
        }
    }

    public void setRepay_last_time(long repay_last_time) {
        this.repay_last_time = repay_last_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBorrow_status_nid() {
        return borrow_status_nid;
    }

    public void setBorrow_status_nid(String borrow_status_nid) {
        this.borrow_status_nid = borrow_status_nid;
    }

    public String getBorrow_period_name() {
        return borrow_period_name;
    }

    public void setBorrow_period_name(String borrow_period_name) {
        this.borrow_period_name = borrow_period_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Unlike getRepay_last_time, this getter has no 0 check, so an unset reverify_time is
     * formatted as millisecond 0 rather than shown as "-".
     */
    public String getReverify_time() {
        return TimeUtil.getDate(reverify_time * 1000L, "yyyy/MM/dd");
    }

    public void setReverify_time(long reverify_time) {
        this.reverify_time = reverify_time;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

    public int getBorrow_full_status() {
        return borrow_full_status;
    }

    /**
     * Returns true only for 1; 0, 2 or any other value gives false, while getBorrow_full_status
     * still exposes the raw number.
     */
    public boolean isBorrow_full_status() {
        return borrow_full_status == 1;
    }

    public void setBorrow_full_status(int borrow_full_status) {
        this.borrow_full_status = borrow_full_status;
    }

    public String getBorrow_full_note() {
        return borrow_full_note;
    }

    public void setBorrow_full_note(String borrow_full_note) {
        this.borrow_full_note = borrow_full_note;
    }

    public int getRepay_full_status() {
        return repay_full_status;
    }

    /**
     * Applies the same exactly-1 rule as isBorrow_full_status, this time to repay_full_status.
     */
    public boolean isRepay_full_status() {
        return repay_full_status == 1;
    }

    public void setRepay_full_status(int repay_full_status) {
        this.repay_full_status = repay_full_status;
    }
}
