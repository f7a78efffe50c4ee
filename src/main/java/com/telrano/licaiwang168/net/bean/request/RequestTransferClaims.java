/*
 * Holds four request values that the caller sets and reads back: an id, a PHPSESSID string, an int
 * size and a type string.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestTransferClaims {
    private String id;
    private String PHPSESSID;
    /**
     * size is a primitive int, so an unset value reads as 0 rather than null, unlike the three
     * String fields.
     */
    private int size;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPHPSESSID() {
        return PHPSESSID;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
