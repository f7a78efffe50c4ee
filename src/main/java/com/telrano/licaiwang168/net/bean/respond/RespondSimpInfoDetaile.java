/*
 * Plain data holder for the detail part of the simple user info response; each field has only a
 * getter and a setter, with no checks or logic.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 摘要:
 *      用户简单信息明细信息
 */
public class RespondSimpInfoDetaile {
    //待收金额
    private String borrow_account_wait;
    /**
     * The amounts are kept as strings, so callers must parse them before doing arithmetic.
     */
    private String balance;
    private String redbag_total;
    /**
     * Unlike the amount fields, this is an int and stays 0 until it is set.
     */
    private int borrow_style;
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
}
