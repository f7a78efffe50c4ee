/*
 * Extends RespondBase with an ArrayList of RespondForumSubjectTypeData in data, returned by the
 * getter exactly as last set.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 论坛主题类别查询
 */
public class RespondForumSubjectType extends RespondBase {

	private ArrayList<RespondForumSubjectTypeData> data;

	public ArrayList<RespondForumSubjectTypeData> getData() {
		return data;
	}

	public void setData(ArrayList<RespondForumSubjectTypeData> data) {
		this.data = data;
	}
}
