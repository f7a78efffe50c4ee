/*
 * Response bean that adds one RespondAddPhoneData payload, data, to what RespondBase carries.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondAddPhone extends RespondBase{

    private RespondAddPhoneData data;
    public RespondAddPhoneData getData() {
        return data;
    }

    public void setData(RespondAddPhoneData data) {
        this.data = data;
    }
}
