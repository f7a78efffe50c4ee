/*
 * Extends RespondBase with four parts: ArrayLists of RespondHomeLayoutGonggaoListItem and
 * RespondHomeLayoutLayoutListItem, plus single RespondHomeLayoutRecomList and
 * RespondHomeLayoutApplianceList objects. All are plain fields behind getters and setters; none is
 * given a default, so any part never set reads as null.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 首页布局
 */

public class RespondHomeLayout extends RespondBase {

	private ArrayList<RespondHomeLayoutGonggaoListItem> gonggaoList;
	private ArrayList<RespondHomeLayoutLayoutListItem> layoutList;
	/**
	 * Both this and applianceList are single objects despite their names, and both carry a
	 * RespondHomeLayoutRecomListBorrowInfo.
	 */
	private RespondHomeLayoutRecomList recomList;
	private RespondHomeLayoutApplianceList applianceList;

	public ArrayList<RespondHomeLayoutGonggaoListItem> getGonggaoList() {
		return gonggaoList;
	}

	public void setGonggaoList(ArrayList<RespondHomeLayoutGonggaoListItem> gonggaoList) {
		this.gonggaoList = gonggaoList;
	}

	public ArrayList<RespondHomeLayoutLayoutListItem> getLayoutList() {
		return layoutList;
	}

	public void setLayoutList(ArrayList<RespondHomeLayoutLayoutListItem> layoutList) {
		this.layoutList = layoutList;
	}

	public RespondHomeLayoutRecomList getRecomList() {
		return recomList;
	}

	public void setRecomList(RespondHomeLayoutRecomList recomList) {
		this.recomList = recomList;
	}

	public RespondHomeLayoutApplianceList getApplianceList() {
		return applianceList;
	}

	public void setApplianceList(RespondHomeLayoutApplianceList applianceList) {
		this.applianceList = applianceList;
	}
}
