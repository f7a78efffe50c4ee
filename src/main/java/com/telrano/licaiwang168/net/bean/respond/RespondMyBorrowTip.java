/*
 * Response wrapper that adds one RespondMyBorrowTipDate, holding a tip head and content, to the
 * base response fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyBorrowTip extends RespondBase {
    private RespondMyBorrowTipDate data;

    public RespondMyBorrowTipDate getData() {
        return data;
    }

    public void setData(RespondMyBorrowTipDate data) {
        this.data = data;
    }
}
