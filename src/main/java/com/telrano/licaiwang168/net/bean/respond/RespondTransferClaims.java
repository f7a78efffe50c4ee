/*
 * Adds a single transfer-claims list payload to RespondBase, returned as the same object reference
 * that was set.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondTransferClaims extends RespondBase {

    private RespondTransferClaimsList list;

    public RespondTransferClaimsList getList() {
        return list;
    }

    public void setList(RespondTransferClaimsList list) {
        this.list = list;
    }
}
