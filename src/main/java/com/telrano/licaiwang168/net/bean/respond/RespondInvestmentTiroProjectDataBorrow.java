/*
 * Read-only record of seventeen borrow fields, held by RespondInvestmentTiroProjectData and with
 * no setters. Every field is a String except timediff, which is a long. Unset values therefore
 * read as null, or as 0 for timediff.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentTiroProjectDataBorrow {
    private String account;
    private String borrow_account_scale;
    private String borrow_account_wait;
    private String borrow_apr;
    private String borrow_nid;
    private String borrow_period;
    /**
     * borrow_style is a String here but an int in both borrow-view data classes, so comparing
     * styles across them needs conversion, for example parsing "1" to 1.
     */
    private String borrow_style;
    private String borrow_type;
    private String extend_rate;
    private String name;
    private String note;
    private String redbag_note;
    private String redbag_rate;
    private String status_name;
    private String tender_account_max;
    private String tender_account_min;
    /**
     * As a long, an unset timediff reads 0, the same as a real zero difference. The same-named
     * field in RespondInvestmentProjectInformationProjectBorrowViewData is a String.
     */
    private long timediff;

    public String getAccount() {
        return account;
    }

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

    public String getBorrow_period() {
        return borrow_period;
    }

    public String getBorrow_style() {
        return borrow_style;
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

    public String getNote() {
        return note;
    }

    public String getRedbag_note() {
        return redbag_note;
    }

    public String getRedbag_rate() {
        return redbag_rate;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTender_account_max() {
        return tender_account_max;
    }

    public String getTender_account_min() {
        return tender_account_min;
    }

    public long getTimediff() {
        return timediff;
    }
}
