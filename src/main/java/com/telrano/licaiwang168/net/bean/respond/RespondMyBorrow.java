/*
 * Response wrapper that adds one RespondMyBorrowData object, exposed by getData and setData, to
 * the base response fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyBorrow extends RespondBase {
    private RespondMyBorrowData data;

    public RespondMyBorrowData getData() {
        return data;
    }

    public void setData(RespondMyBorrowData data) {
        this.data = data;
    }
}
