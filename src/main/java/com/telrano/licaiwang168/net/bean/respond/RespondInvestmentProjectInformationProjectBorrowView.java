/*
 * Wraps a single RespondInvestmentProjectInformationProjectBorrowViewData in a field named list;
 * it is one object, not a collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentProjectInformationProjectBorrowView extends RespondBase {
    private RespondInvestmentProjectInformationProjectBorrowViewData list;

    public RespondInvestmentProjectInformationProjectBorrowViewData getList() {
        return list;
    }
}
