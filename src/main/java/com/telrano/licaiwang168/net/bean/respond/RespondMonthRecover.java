/*
 * Response wrapper that nests the monthly recover data, a RespondMonthRecoverList, under list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRecover extends RespondBase {
    private RespondMonthRecoverList list;

    public RespondMonthRecoverList getList() {
        return list;
    }

    public void setList(RespondMonthRecoverList list) {
        this.list = list;
    }
}
