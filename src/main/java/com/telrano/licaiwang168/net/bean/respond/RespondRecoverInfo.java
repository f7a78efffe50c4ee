/*
 * Holds one recovery record as plain fields with getters and setters and no logic. Unlike the
 * month list items, its add and yes times are strings and the account is a float.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondRecoverInfo {
    private String addtime;
    private String borrow_nid;
    private String recover_yestime;
    /**
     * A float keeps about seven significant digits, so large or finely split amounts are rounded
     * when stored.
     */
    private float recover_account;
    private int recover_status;
    /**
     * recover_period and borrow_style are ints here, while the list item classes keep periods as
     * strings.
     */
    private int recover_period;
    /**
     * A status name string sits beside the numeric status; this class does not derive one from the
     * other.
     */
    private String recover_status_name;
    private int borrow_style;

    public String getRecover_yestime() {
        return recover_yestime;
    }

    public void setRecover_yestime(String recover_yestime) {
        this.recover_yestime = recover_yestime;
    }

    public int getRecover_period() {
        return recover_period;
    }

    public void setRecover_period(int recover_period) {
        this.recover_period = recover_period;
    }

    public String getRecover_status_name() {
        return recover_status_name;
    }

    public void setRecover_status_name(String recover_status_name) {
        this.recover_status_name = recover_status_name;
    }

    public float getRecover_account() {
        return recover_account;
    }

    public int getBorrow_style() {
        return borrow_style;
    }

    public void setBorrow_style(int borrow_style) {
        this.borrow_style = borrow_style;
    }

    public void setRecover_account(float recover_account) {
        this.recover_account = recover_account;
    }

    public int getRecover_status() {
        return recover_status;
    }

    public void setRecover_status(int recover_status) {
        this.recover_status = recover_status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }
}
