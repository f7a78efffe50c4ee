/*
 * Read-only record of eight fields for one home investment item, with no setters. Every field is a
 * String, including numeric-looking ones such as borrow_apr and tender_account_min, so a caller
 * that needs arithmetic must parse the text and handle null or non-numeric values itself.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHomeInvestmentProjectItem {
    private String account;
    private String borrow_account_scale;
    private String borrow_apr;
    private String borrow_period;
    private String extend_rate;
    private String name;
    private String status_name;
    private String tender_account_min;

    public String getAccount() {
        return account;
    }

    public String getBorrow_account_scale() {
        return borrow_account_scale;
    }

    public String getBorrow_apr() {
        return borrow_apr;
    }

    public String getBorrow_period() {
        return borrow_period;
    }

    public String getExtend_rate() {
        return extend_rate;
    }

    public String getName() {
        return name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTender_account_min() {
        return tender_account_min;
    }
}
