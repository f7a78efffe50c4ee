/*
 * Response bean that adds one RespondBorrowRepayOneData payload, data, to what RespondBase
 * carries.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBorrowRepayOne extends RespondBase{

    private RespondBorrowRepayOneData data;

    public RespondBorrowRepayOneData getData() {
        return data;
    }

    public void setData(RespondBorrowRepayOneData data) {
        this.data = data;
    }
}
