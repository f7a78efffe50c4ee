/*
 * Holds one row of a month's waiting recovery list as plain fields with getters and setters and no
 * logic beyond an open flag. Money amounts and periods are kept as strings and never parsed here,
 * while counts, status and times are numeric. Its field set matches RespondMonthRecoverYesListItem
 * exactly.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRecoverWaitListItem {
    private String id;
    private String borrow_nid;
    private int repay_days;
    /**
     * Amount, interest and capital stay as text, so callers that add or compare them must parse
     * them first; they are null until set.
     */
    private String recover_account;
    private String recover_interest;
    private String recover_capital;
    private String recover_period;
    private String borrow_period;
    private String name;
    /**
     * Numeric status code; this class stores it without checking or mapping its values.
     */
    private int recover_status;
    /**
     * Both times are raw long values with no unit conversion or formatting done here; unset they
     * read as 0.
     */
    private long addtime;
    private long recover_yestime;

    /**
     * Extra boolean flag that starts false; it follows boolean bean naming, so the accessors are
     * isOpen and setOpen rather than getIsOpen.
     */
    private boolean isOpen = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecover_account() {
        return recover_account;
    }

    public void setRecover_account(String recover_account) {
        this.recover_account = recover_account;
    }

    public String getRecover_interest() {
        return recover_interest;
    }

    public void setRecover_interest(String recover_interest) {
        this.recover_interest = recover_interest;
    }

    public String getRecover_capital() {
        return recover_capital;
    }

    public void setRecover_capital(String recover_capital) {
        this.recover_capital = recover_capital;
    }

    public int getRecover_status() {
        return recover_status;
    }

    public void setRecover_status(int recover_status) {
        this.recover_status = recover_status;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getRecover_yestime() {
        return recover_yestime;
    }

    public void setRecover_yestime(long recover_yestime) {
        this.recover_yestime = recover_yestime;
    }

    public String getRecover_period() {
        return recover_period;
    }

    public void setRecover_period(String recover_period) {
        this.recover_period = recover_period;
    }

    public String getBorrow_period() {
        return borrow_period;
    }

    public void setBorrow_period(String borrow_period) {
        this.borrow_period = borrow_period;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRepay_days() {
        return repay_days;
    }

    public void setRepay_days(int repay_days) {
        this.repay_days = repay_days;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
