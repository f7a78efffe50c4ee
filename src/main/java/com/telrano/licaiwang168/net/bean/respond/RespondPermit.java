/*
 * Response wrapper that adds one TeamBean.ListBean under info to the base response fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondPermit extends RespondBase {
    TeamBean.ListBean info;

    public TeamBean.ListBean getInfo() {
        return info;
    }

    public void setInfo(TeamBean.ListBean info) {
        this.info = info;
    }
}
