/*
 * Holds one repayment entry: amounts, period and type values as plain strings, plus a repay_time
 * kept in seconds that is exposed only as formatted text. Every accessor except getRepay_time
 * returns the stored value unchanged.
 */
package com.telrano.licaiwang168.net.bean.respond;

import com.telrano.licaiwang168.util.TimeUtil;

public class RespondBorrowRepayOneDataList {

    /**
     * Money values such as repay_fee, repay_interest and repay_capital are strings, so any sum has
     * to parse them first.
     */
    private String repay_type;
    private String repay_fee;
    private String repay_period;
    /**
     * The setter takes raw seconds as a long, but the getter returns only a date string, so the
     * raw number cannot be read back from this class.
     */
    private long repay_time;
    private String repay_account;
    private String repay_interest;
    private String repay_capital;
    private String repay_type_name;
    private String borrow_repay_period;


    public String getRepay_type() {
        return repay_type;
    }

    public void setRepay_type(String repay_type) {
        this.repay_type = repay_type;
    }

    public String getRepay_fee() {
        return repay_fee;
    }

    public void setRepay_fee(String repay_fee) {
        this.repay_fee = repay_fee;
    }

    public String getRepay_period() {
        return repay_period;
    }

    public void setRepay_period(String repay_period) {
        this.repay_period = repay_period;
    }

    /**
     * Scales seconds to milliseconds before calling TimeUtil.getDate with "yyyy/MM/dd", so
     * 1500000000 becomes 1500000000000. There is no zero check, so an unset time is formatted as
     * millisecond 0 instead of a placeholder.
     */
    public String getRepay_time() {
        return TimeUtil.getDate(repay_time * 1000L, "yyyy/MM/dd");
    }

    public void setRepay_time(long repay_time) {
        this.repay_time = repay_time;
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

    public String getRepay_type_name() {
        return repay_type_name;
    }

    public void setRepay_type_name(String repay_type_name) {
        this.repay_type_name = repay_type_name;
    }

    public String getBorrow_repay_period() {
        return borrow_repay_period;
    }

    public void setBorrow_repay_period(String borrow_repay_period) {
        this.borrow_repay_period = borrow_repay_period;
    }
}
