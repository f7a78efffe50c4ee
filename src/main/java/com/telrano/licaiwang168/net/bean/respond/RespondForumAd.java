/*
 * Extends RespondBase with an ArrayList of RespondForumAdItem, stored and returned as given,
 * including null when never set.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 广告条
 */
public class RespondForumAd extends RespondBase {

	private ArrayList<RespondForumAdItem> list;

	public ArrayList<RespondForumAdItem> getList() {
		return list;
	}

	public void setList(ArrayList<RespondForumAdItem> list) {
		this.list = list;
	}
}
