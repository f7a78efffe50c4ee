/*
 * Response bean that adds one RespondBondDetails, held in the field named list, as a single object
 * rather than a collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBondInvestment extends RespondBase {

    private RespondBondDetails list;

    public RespondBondDetails getList() {
        return list;
    }

    public void setList(RespondBondDetails list) {
        this.list = list;
    }
}
