/*
 * Holds one row of a month's completed recovery list as plain fields with getters and setters,
 * matching RespondMonthRecoverWaitListItem field for field. Amounts and periods are strings that
 * are never parsed here; counts, status and times are numeric.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRecoverYesListItem {
    private String id;
    /**
     * Links the row to its borrow record by an identifier kept as a string, so comparisons must
     * use equals rather than ==.
     */
    private String borrow_nid;
    private int repay_days;
    /**
     * Amount, interest and capital are text; callers parse them before doing any arithmetic, and
     * they are null until set.
     */
    private String recover_account;
    private String recover_interest;
    private String recover_capital;
    private String recover_period;
    private String borrow_period;
    private String name;
    /**
     * Status code stored as a raw int; no values are checked or named in this class.
     */
    private int recover_status;
    private long addtime;
    /**
     * addtime and recover_yestime are raw longs with no unit conversion here, and read 0 when
     * unset.
     */
    private long recover_yestime;

    /**
     * Boolean flag defaulting to false, exposed as isOpen and setOpen by the usual boolean
     * accessor naming.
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
