/*
 * Extends RespondBase with one RespondForumPostData object in data, behind a plain getter and
 * setter.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumPost extends RespondBase { //发帖

	private RespondForumPostData data;

	public RespondForumPostData getData() {
		return data;
	}

	public void setData(RespondForumPostData data) {
		this.data = data;
	}
}
