/*
 * Extends RespondBase with a data list of RespondForumUploadData entries, held by reference and
 * null until the setter is called.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondForumUpload extends RespondBase { //论坛图片上传

	private ArrayList<RespondForumUploadData> data;

	public ArrayList<RespondForumUploadData> getData() {
		return data;
	}

	public void setData(ArrayList<RespondForumUploadData> data) {
		this.data = data;
	}
}
