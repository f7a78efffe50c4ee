/*
 * Response wrapper whose one added field holds the claims project's borrow view data under the key
 * list, next to what RespondBase contributes.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentClaimsProjectInformationProjectBorrowView extends RespondBase {
    private RespondInvestmentClaimsProjectInformationProjectBorrowViewData list;

    public RespondInvestmentClaimsProjectInformationProjectBorrowViewData getList() {
        return list;
    }

    public void setList(RespondInvestmentClaimsProjectInformationProjectBorrowViewData list) {
        this.list = list;
    }
}
