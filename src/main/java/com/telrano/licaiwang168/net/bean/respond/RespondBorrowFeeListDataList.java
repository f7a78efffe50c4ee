/*
 * Holds one fee row. status is a boolean read through isStatus, while status_name is a separate
 * String. borrow_fee is also a String, so numeric use needs parsing, and no field has a setter.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBorrowFeeListDataList {
    private String borrow_fee;
    private String borrow_nid;
    private String id;
    private String name;
    private String status_name;
    private boolean status;

    public String getBorrow_fee() {
        return borrow_fee;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public boolean isStatus() {
        return status;
    }
}
