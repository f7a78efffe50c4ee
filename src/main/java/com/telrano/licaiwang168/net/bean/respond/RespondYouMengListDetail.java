/*
 * Wraps a single RespondYouMengDetail, not a list, although the field and its accessors are named
 * list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondYouMengListDetail  extends RespondBase {

    private RespondYouMengDetail list;

    public RespondYouMengDetail getList() {
        return list;
    }

    public void setList(RespondYouMengDetail list) {
        this.list = list;
    }
}
