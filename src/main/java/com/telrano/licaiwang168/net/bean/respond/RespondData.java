/*
 * Extends RespondBase with an info string and an int status beside code and msg.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondData extends RespondBase {
    private String info;
    private int status;

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }
}
