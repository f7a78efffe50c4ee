/*
 * Extends RespondBase with two counts, redbagCount and robredbagCount, both kept as Strings, so no
 * numeric parsing or range check happens here.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestment extends RespondBase {//投资首页

	private String redbagCount;
	private String robredbagCount;

	public String getRedbagCount() {
		return redbagCount;
	}

	public void setRedbagCount(String redbagCount) {
		this.redbagCount = redbagCount;
	}

	public String getRobredbagCount() {
		return robredbagCount;
	}

	public void setRobredbagCount(String robredbagCount) {
		this.robredbagCount = robredbagCount;
	}
}
