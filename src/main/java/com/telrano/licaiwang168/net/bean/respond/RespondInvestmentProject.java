/*
 * Response wrapper for the investment list, which nests the page of projects inside a single list
 * field.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 投资列表
 */
public class RespondInvestmentProject extends RespondBase {
    private RespondInvestmentProjectData list;

    public RespondInvestmentProjectData getList() {
        return list;
    }

    public void setList(RespondInvestmentProjectData list) {
        this.list = list;
    }
}
