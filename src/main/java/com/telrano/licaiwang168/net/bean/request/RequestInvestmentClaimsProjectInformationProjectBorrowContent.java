/*
 * Holds a single nid string for a request, with a plain getter and setter.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestInvestmentClaimsProjectInformationProjectBorrowContent {
    private String nid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
