/*
 * Holds one monthly recover entry as received: amounts and periods as strings, two times as long
 * values, the status as an int code, and a local isOpen flag. The getters return fields unchanged,
 * except getRecover_status, which turns the code into a boolean.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRecoverListItem {
    //    id: ID
    //    recover_account: 待收/月
    //    recover_interest: 利息
    //    recover_capital: 本金
    //    recover_status: 0=未还 1=已回
    //    addtime: 添加时间
    //    recover_yestime: 已回时间
    //    recover_period: 预计回款时间
    //    borrow_period: 筹资期限
    //    borrow_nid: 筹资ID
    private String id;
    /**
     * The amounts are strings, so summing or comparing them needs parsing by the caller.
     */
    private String recover_account;
    private String recover_interest;
    private String recover_capital;
    /**
     * Kept as the raw int; the getter exposes only whether it equals 1.
     */
    private int recover_status;
    /**
     * Both times are longs with no unit conversion here, and they default to 0 when not set.
     */
    private long addtime;
    private long recover_yestime;
    private String recover_period;
    private String borrow_period;
    private String borrow_nid;
    private String name;
    private int repay_days;//已还款天数

    /**
     * Starts as false for every new item and changes only through setOpen. Its getter is named
     * isOpen, not getIsOpen.
     */
    private boolean isOpen = false;//是否展开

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

    /**
     * True only for code 1. Code 0 and any other code, such as 2 or -1, give false, so the raw
     * value cannot be recovered through this getter.
     */
    public boolean getRecover_status() {
        return recover_status == 1;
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

    /**
     * repay_days is an int count and, unlike the period fields, is not a string.
     */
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
