/*
 * Extends RespondBase with a single
 * RespondInvestmentClaimsProjectInformationProjectBorrowContentData object, held in a field named
 * list though it is not a collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 债权项目内容
 */

public class RespondInvestmentClaimsProjectInformationProjectBorrowContent extends RespondBase {

	private RespondInvestmentClaimsProjectInformationProjectBorrowContentData list;

	public RespondInvestmentClaimsProjectInformationProjectBorrowContentData getList() {
		return list;
	}

	public void setList(RespondInvestmentClaimsProjectInformationProjectBorrowContentData list) {
		this.list = list;
	}
}
