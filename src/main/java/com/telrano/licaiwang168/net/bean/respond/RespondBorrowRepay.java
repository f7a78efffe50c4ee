/*
 * Response bean that adds one RespondBorrowRepayData payload, data, to what RespondBase carries.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBorrowRepay extends RespondBase {

    private RespondBorrowRepayData data;

    public RespondBorrowRepayData getData() {
        return data;
    }

    public void setData(RespondBorrowRepayData data) {
        this.data = data;
    }
}
