/*
 * Wraps one nid string, set and read through a plain accessor pair.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestInvestmentProjectInformationProjectBorrowView {
    private String nid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
