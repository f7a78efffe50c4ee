/*
 * Extends RespondBase with a single RespondForumNewThreadData object, kept in data and returned
 * exactly as set.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 论坛新帖
 */

public class RespondForumNewThread extends RespondBase {

	private RespondForumNewThreadData data;

	public RespondForumNewThreadData getData() {
		return data;
	}

	public void setData(RespondForumNewThreadData data) {
		this.data = data;
	}
}
