/*
 * RespondBase subclass holding one RespondTenderListDetail, not a list, under the name list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondTenderList extends RespondBase {
    private RespondTenderListDetail list;

    public RespondTenderListDetail getList() {
        return list;
    }
}
