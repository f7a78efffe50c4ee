/*
 * Carries five strings, PHPSESSID, code, tender_id, borrow_nid and zrbfb, through plain getters
 * and setters with no checks or conversion. No defaults are filled in, so any field that is never
 * set reads back as null.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestTransferClaimsOpenClaims {

    private String PHPSESSID;
    private String code;
    private String tender_id;
    private String borrow_nid;
    private String zrbfb;

    public String getPHPSESSID() {
        return PHPSESSID;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }

    public String getTender_id() {
        return tender_id;
    }

    public void setTender_id(String tender_id) {
        this.tender_id = tender_id;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

    public String getZrbfb() {
        return zrbfb;
    }

    public void setZrbfb(String zrbfb) {
        this.zrbfb = zrbfb;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
