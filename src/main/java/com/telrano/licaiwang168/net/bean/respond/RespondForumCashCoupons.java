/*
 * Extends RespondBase with an ArrayList of RespondForumCashCouponsItem; the getter returns the
 * same reference the setter stored.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 论坛代金券
 */

public class RespondForumCashCoupons extends RespondBase {
	private ArrayList<RespondForumCashCouponsItem> list;

	public ArrayList<RespondForumCashCouponsItem> getList() {
		return list;
	}

	public void setList(ArrayList<RespondForumCashCouponsItem> list) {
		this.list = list;
	}
}
