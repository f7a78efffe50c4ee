/*
 * Holds an info string and an int status, and does not extend RespondBase.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondAddPhoneData {
    private String info;
    private int status;

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }
}
