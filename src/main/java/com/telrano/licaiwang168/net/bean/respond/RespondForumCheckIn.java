/*
 * Extends RespondBase with a RespondForumCheckInData object and a days list of Long values, both
 * returned exactly as set and null before that.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 论坛签到
 */

public class RespondForumCheckIn extends RespondBase {

	private RespondForumCheckInData data;
	private ArrayList<Long> days;

	public RespondForumCheckInData getData() {
		return data;
	}

	public void setData(RespondForumCheckInData data) {
		this.data = data;
	}

	public ArrayList<Long> getDays() {
		return days;
	}

	public void setDays(ArrayList<Long> days) {
		this.days = days;
	}
}
