/*
 * Response wrapper that adds one RespondProfitDetail to the base response fields, stored under the
 * name list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondProfit extends RespondBase {
    private RespondProfitDetail list;

    public RespondProfitDetail getList() {
        return list;
    }

    public void setList(RespondProfitDetail list) {
        this.list = list;
    }
}
