/*
 * Wraps one RespondYouMengList payload, held in the field data, on top of RespondBase.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondYouMeng extends RespondBase {


    private RespondYouMengList data;

    public RespondYouMengList getData() {
        return data;
    }

    public void setData(RespondYouMengList data) {
        this.data = data;
    }
}
