/*
 * Same shape as RespondMessageCenter: one RespondMessagePage stored under data.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMessageConter extends RespondBase {
    private RespondMessagePage data;

    public RespondMessagePage getData() {
        return data;
    }

    public void setData(RespondMessagePage data) {
        this.data = data;
    }
}
