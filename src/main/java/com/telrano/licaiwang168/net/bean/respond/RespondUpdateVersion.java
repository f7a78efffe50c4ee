/*
 * Adds one update-version payload, exposed under the name list, on top of what RespondBase holds.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondUpdateVersion extends RespondBase {


    private RespondUpdateVersionData list;

    public RespondUpdateVersionData getList() {
        return list;
    }

    public void setList(RespondUpdateVersionData list) {
        this.list = list;
    }


}
