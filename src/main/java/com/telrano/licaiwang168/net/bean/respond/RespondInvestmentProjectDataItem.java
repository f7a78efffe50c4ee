/*
 * Read-only record of one project list entry, with eighteen fields and no setters. Two fields are
 * ints and three are booleans exposed through get-prefixed getters. The rest are Strings, so unset
 * fields read as 0, false or null depending on their type.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentProjectDataItem {
    private String account;
    private int biaozhong;
    /**
     * This field is an int here, while RespondHomeInvestmentProjectItem and both borrow-view data
     * classes keep borrow_account_scale as a String. Values therefore cannot be passed between
     * those classes without conversion.
     */
    private int borrow_account_scale;
    private String borrow_account_wait;
    private String borrow_apr;
    private String borrow_nid;
    private String borrow_period;
    private String borrow_type;
    private String extend_rate;
    private String name;
    private String redbag_rate;
    /**
     * These booleans read false both when set false and when never assigned.
     */
    private boolean redbag_status;
    private boolean reward;
    private String status_name;
    private String style_name;
    /**
     * Both tender bounds are Strings, so callers must parse them before comparing amounts.
     */
    private String tender_account_max;
    private String tender_account_min;
    private boolean voucher_status;

    public String getAccount() {
        return account;
    }

    public int getBiaozhong() {
        return biaozhong;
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

    public String getBorrow_period() {
        return borrow_period;
    }

    public String getBorrow_type() {
        return borrow_type;
    }

    public String getExtend_rate() {
        return extend_rate;
    }

    public String getName() {
        return name;
    }

    public String getRedbag_rate() {
        return redbag_rate;
    }

    public boolean getRedbag_status() {
        return redbag_status;
    }

    public boolean getReward() {
        return reward;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getTender_account_max() {
        return tender_account_max;
    }

    public String getTender_account_min() {
        return tender_account_min;
    }

    public boolean getVoucher_status() {
        return voucher_status;
    }
}
