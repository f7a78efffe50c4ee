/*
 * Response wrapper that nests the tiro project data under a single list field.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentTiroProject extends RespondBase {
    private RespondInvestmentTiroProjectData list;

    public RespondInvestmentTiroProjectData getList() {
        return list;
    }

    public void setList(RespondInvestmentTiroProjectData list) {
        this.list = list;
    }
}
