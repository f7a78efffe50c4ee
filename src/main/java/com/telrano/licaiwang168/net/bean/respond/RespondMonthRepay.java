/*
 * Response wrapper that adds one RespondMonthRepayData object, reached through getData and
 * setData, to the base response fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRepay extends RespondBase {
    private RespondMonthRepayData data;

    public RespondMonthRepayData getData() {
        return data;
    }

    public void setData(RespondMonthRepayData data) {
        this.data = data;
    }
}
