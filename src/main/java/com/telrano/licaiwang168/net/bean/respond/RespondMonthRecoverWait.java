/*
 * Response wrapper that holds the monthly waiting-recover list object under list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMonthRecoverWait extends RespondBase {
    private RespondMonthRecoverWaitList list;

    public RespondMonthRecoverWaitList getList() {
        return list;
    }

    public void setList(RespondMonthRecoverWaitList list) {
        this.list = list;
    }
}
