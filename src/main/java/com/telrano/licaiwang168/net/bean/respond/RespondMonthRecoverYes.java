/*
 * Response wrapper that adds one RespondMonthRecoverYesList to the base response fields, read and
 * written through getList and setList.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRecoverYes extends RespondBase {
    private RespondMonthRecoverYesList list;

    public RespondMonthRecoverYesList getList() {
        return list;
    }

    public void setList(RespondMonthRecoverYesList list) {
        this.list = list;
    }
}
