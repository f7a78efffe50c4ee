/*
 * Extends RespondBase with an ArrayList of RespondForumNavItem entries, held and returned by
 * reference with no copying or null handling.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 论坛导航数据
 */

public class RespondForumNav extends RespondBase {
	private ArrayList<RespondForumNavItem> list;

	public ArrayList<RespondForumNavItem> getList() {
		return list;
	}

	public void setList(ArrayList<RespondForumNavItem> list) {
		this.list = list;
	}
}
