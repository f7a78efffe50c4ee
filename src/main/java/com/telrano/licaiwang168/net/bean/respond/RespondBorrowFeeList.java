/*
 * Response bean that adds one RespondBorrowFeeListData payload, data, to what RespondBase carries.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBorrowFeeList extends RespondBase {

    private RespondBorrowFeeListData data;

    public RespondBorrowFeeListData getData() {
        return data;
    }

    public void setData(RespondBorrowFeeListData data) {
        this.data = data;
    }
}
