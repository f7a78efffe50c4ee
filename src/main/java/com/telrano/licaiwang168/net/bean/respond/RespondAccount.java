/*
 * Holds the account summary: amounts mostly as Strings, cashRate and cashTotal as doubles,
 * voucher_num as an int, and a nested RespondAppActive. It implements Serializable, which requires
 * the nested RespondAppActive to be Serializable too, and it is.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.io.Serializable;

public class RespondAccount implements Serializable {
    /**
     * The version is fixed at 1L, so adding or removing fields keeps old serialized streams
     * readable, with missing fields left at their defaults. Changing a field's type breaks that.
     */
    private static final long serialVersionUID = 1L;
    private RespondAppActive app_active;
    private String app_tyj;
    private double cashRate;
    private double cashTotal;
    private String djje;
    private String dsy;
    private String kyye;
    private String ljsy;
    private String lxsy;
    private String redbag;
    private String redbag_total;
    private String voucher;
    private int voucher_num;
    private String zcze;

    public RespondAppActive getApp_active() {
        return app_active;
    }

    public String getApp_tyj() {
        return app_tyj;
    }

    public double getCashRate() {
        return cashRate;
    }

    public double getCashTotal() {
        return cashTotal;
    }

    public String getDjje() {
        return djje;
    }

    public String getDsy() {
        return dsy;
    }

    public String getKyye() {
        return kyye;
    }

    public String getLjsy() {
        return ljsy;
    }

    /**
     * Only ljsy, lxsy and redbag have setters, so these three are the only values that can change
     * after the object is built.
     */
    public void setLjsy(String ljsy) {
        this.ljsy = ljsy;
    }

    public String getLxsy() {
        return lxsy;
    }

    public void setLxsy(String lxsy) {
        this.lxsy = lxsy;
    }

    public String getRedbag() {
        return redbag;
    }

    public void setRedbag(String redbag) {
        this.redbag = redbag;
    }

    public String getRedbag_total() {
        return redbag_total;
    }

    public String getVoucher() {
        return voucher;
    }

    public int getVoucher_num() {
        return voucher_num;
    }

    public String getZcze() {
        return zcze;
    }
}
