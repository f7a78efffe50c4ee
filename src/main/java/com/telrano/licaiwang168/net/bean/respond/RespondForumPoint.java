/*
 * Holds an int total_user, two String totals and an ArrayList of RespondForumPointInfo, each with
 * a getter and setter.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondForumPoint {

	private int total_user;
	private String total_caifu;
	private String total_jingyan;
	private ArrayList<RespondForumPointInfo> info;

	public int getTotal_user() {
		return total_user;
	}

	public void setTotal_user(int total_user) {
		this.total_user = total_user;
	}

	/**
	 * Prepends a plus sign on every read, so a stored "5" returns "+5" and an unset field returns
	 * "+null" by string concatenation; the setter stores the value without the sign.
	 */
	public String getTotal_caifu() {
		return "+" + total_caifu;
	}

	public void setTotal_caifu(String total_caifu) {
		this.total_caifu = total_caifu;
	}

	/**
	 * Same prefixing as getTotal_caifu, applied to total_jingyan.
	 */
	public String getTotal_jingyan() {
		return "+" + total_jingyan;
	}

	public void setTotal_jingyan(String total_jingyan) {
		this.total_jingyan = total_jingyan;
	}

	public ArrayList<RespondForumPointInfo> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<RespondForumPointInfo> info) {
		this.info = info;
	}
}
