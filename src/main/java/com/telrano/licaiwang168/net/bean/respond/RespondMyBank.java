/*
 * Response wrapper that adds one RespondMyBankCard to the base response, stored under the name
 * list although it is a single object.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyBank extends RespondBase {
    private RespondMyBankCard list;

    public RespondMyBankCard getList() {
        return list;
    }

    public void setList(RespondMyBankCard list) {
        this.list = list;
    }
}
