/*
 * Response wrapper that adds one RespondRedbagDetails under data to the base response fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondShareRedbag extends RespondBase{
    private RespondRedbagDetails data;

    public RespondRedbagDetails getData() {
        return data;
    }

    public void setData(RespondRedbagDetails data) {
        this.data = data;
    }
}
