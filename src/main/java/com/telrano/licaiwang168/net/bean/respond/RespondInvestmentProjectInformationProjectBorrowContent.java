/*
 * Response wrapper whose list field holds one borrow content data object rather than a collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentProjectInformationProjectBorrowContent extends RespondBase {
    private RespondInvestmentProjectInformationProjectBorrowContentData list;

    public RespondInvestmentProjectInformationProjectBorrowContentData getList() {
        return list;
    }

    public void setList(RespondInvestmentProjectInformationProjectBorrowContentData list) {
        this.list = list;
    }
}
