/*
 * Extends RespondBase with a single RespondHomePicBlockData object in data, returned exactly as
 * set.
 */
package com.telrano.licaiwang168.net.bean.respond;

/**
 * 首页图片模块
 */
public class RespondHomePicBlock extends RespondBase {

	private RespondHomePicBlockData data;

	public RespondHomePicBlockData getData() {
		return data;
	}

	public void setData(RespondHomePicBlockData data) {
		this.data = data;
	}
}
