/*
 * Holds three settings as plain fields: register and res_success as strings, tubiao as an int.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondPeiZhiPeiZhi {
    private String register;
    private String res_success;
    /**
     * Kept as a raw int that reads 0 when unset; no values are checked or named here.
     */
    private int tubiao;

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getRes_success() {
        return res_success;
    }

    public void setRes_success(String res_success) {
        this.res_success = res_success;
    }

    public int getTubiao() {
        return tubiao;
    }

    public void setTubiao(int tubiao) {
        this.tubiao = tubiao;
    }
}
