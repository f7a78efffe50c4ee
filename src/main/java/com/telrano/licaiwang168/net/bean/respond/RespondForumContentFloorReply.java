/*
 * Extends RespondBase with one RespondForumContentFloorReplyData object in data, returned as
 * stored and null until set.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 论坛回复
 * 
 */
public class RespondForumContentFloorReply extends RespondBase {

	private RespondForumContentFloorReplyData data;

	public RespondForumContentFloorReplyData getData() {
		return data;
	}

	public void setData(RespondForumContentFloorReplyData data) {
		this.data = data;
	}
}
