/*
 * Read-only tender record of ten fields: account is a float, status is an int, claims is a
 * boolean, and the rest are Strings, including id.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondTenderListParam {
    /**
     * As a float, account keeps only about seven significant digits, so 12345678.9 reads back as
     * 12345679.0, and exact amounts cannot be recovered from it.
     */
    private float account;
    private String addtime;
    private String agreementname;
    private String borrow_name;
    private String borrow_nid;
    private boolean claims;
    private String id;
    private String product;
    /**
     * statusname is a separate String that this class never derives from status, so the two values
     * are not kept in step here.
     */
    private int status;
    private String statusname;

    public float getAccount() {
        return account;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAgreementname() {
        return agreementname;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public boolean getClaims() {
        return claims;
    }

    public String getId() {
        return id;
    }

    public String getProduct() {
        return product;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusname() {
        return statusname;
    }
}
