/*
 * Extends RespondBase with one RespondHomeInvestmentProjectItem held in a field named list, though
 * it is a single object.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 首页投资项目信息
 */
public class RespondHomeInvestmentProject extends RespondBase {

	private RespondHomeInvestmentProjectItem list;

	public RespondHomeInvestmentProjectItem getList() {
		return list;
	}

	public void setList(RespondHomeInvestmentProjectItem list) {
		this.list = list;
	}
}
