/*
 * Response wrapper that adds one RespondSimpleInfoDetail to the base response fields, stored under
 * the name list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondSimpleInfo extends RespondBase {
    private RespondSimpleInfoDetail list;

    public RespondSimpleInfoDetail getList() {
        return list;
    }

    public void setList(RespondSimpleInfoDetail list) {
        this.list = list;
    }

}
