/*
 * Holds one set of auto-tender settings and account state as parsed from a response: money limits,
 * user ids, status flags, four term switches and a balance. Most accessors pass values through
 * unchanged. The four term getters instead turn their int switch into a boolean, while their
 * setters still take the raw int, so reads and writes use different types.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondAutoDetails {

    /**
     * The four money limits are ints, so they can hold only whole amounts.
     */
    private int max_money;
    private int min_money;
    private int auto_max_money;
    private int auto_min_money;
    private String user_id;
    private String usrcustid;
    private int realname_status;//实名认证状态
    private int phone_status;//手机绑定状态
    private int autoStatus;//自动投标状态
    private int autoPlan;
    private int wait;

    // 期限开关，非0为选中
    private int longterm;
    /**
     * Follows the same switch convention as longterm, and so do middleterm and supershortterm:
     * getShortterm returns true for 1, 2 or any other non-zero value and false only for 0.
     */
    private int shortterm;
    private int middleterm;
    private int supershortterm;


    /**
     * Unlike the int money limits, the balance is a double, so a fractional amount such as 12.5
     * can be stored.
     */
    private double balance;

    public int getMax_money() {
        return max_money;
    }

    public void setMax_money(int max_money) {
        this.max_money = max_money;
    }

    public int getMin_money() {
        return min_money;
    }

    public void setMin_money(int min_money) {
        this.min_money = min_money;
    }

    public int getAuto_max_money() {
        return auto_max_money;
    }

    public void setAuto_max_money(int auto_max_money) {
        this.auto_max_money = auto_max_money;
    }

    public int getAuto_min_money() {
        return auto_min_money;
    }

    public void setAuto_min_money(int auto_min_money) {
        this.auto_min_money = auto_min_money;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsrcustid() {
        return usrcustid;
    }

    public void setUsrcustid(String usrcustid) {
        this.usrcustid = usrcustid;
    }

    public int getRealname_status() {
        return realname_status;
    }

    public void setRealname_status(int realname_status) {
        this.realname_status = realname_status;
    }

    public int getPhone_status() {
        return phone_status;
    }

    public void setPhone_status(int phone_status) {
        this.phone_status = phone_status;
    }

    public int getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }

    public int getAutoPlan() {
        return autoPlan;
    }

    public void setAutoPlan(int autoPlan) {
        this.autoPlan = autoPlan;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Converts on read: after setLongterm(5) this returns true, and the original number cannot be
     * recovered through any getter.
     */
    public boolean getLongterm() {
        return longterm != 0;
    }

    public void setLongterm(int longterm) {
        this.longterm = longterm;
    }

    public boolean getShortterm() {
        return shortterm != 0;
    }

    public void setShortterm(int shortterm) {
        this.shortterm = shortterm;
    }


    public boolean getMiddleterm() {
        return middleterm != 0;
    }

    public void setMiddleterm(int middleterm) {
        this.middleterm = middleterm;
    }

    public boolean getSupershortterm() {
        return supershortterm != 0;
    }

    public void setSupershortterm(int supershortterm) {
        this.supershortterm = supershortterm;
    }


    public int getWait() {
        return wait;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }
}
