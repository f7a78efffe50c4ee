/*
 * Extends RespondBase with power_url and the same two String counts as RespondInvestment,
 * redbagCount and robredbagCount, all stored and returned unchanged. Because the counts are
 * Strings, they need parsing before any arithmetic.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondInvestmentBond extends RespondBase {

	private String power_url;// 宽展地址
	private String redbagCount;// 可用红包数
	private String robredbagCount;// 可抢红包数

	public String getPower_url() {
		return power_url;
	}

	public void setPower_url(String power_url) {
		this.power_url = power_url;
	}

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
