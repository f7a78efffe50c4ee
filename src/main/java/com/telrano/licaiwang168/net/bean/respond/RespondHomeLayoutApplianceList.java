/*
 * Holds a title, a type string, a RespondHomeLayoutRecomListBorrowInfo and three right-side image
 * and link strings, each behind a plain getter and setter. It repeats the borrowInfo and
 * right-side fields of RespondHomeLayoutRecomList and adds title and type, without sharing code
 * with that class.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHomeLayoutApplianceList {

	private String title;
	private String type;
	private RespondHomeLayoutRecomListBorrowInfo borrowInfo;
	private String rightUpImg;
	private String rightDownImg;
	/**
	 * Only the upper right slot has a URL field; the lower right slot has an image string alone.
	 */
	private String rightUpUrl;

	public RespondHomeLayoutRecomListBorrowInfo getBorrowInfo() {
		return borrowInfo;
	}

	public void setBorrowInfo(RespondHomeLayoutRecomListBorrowInfo borrowInfo) {
		this.borrowInfo = borrowInfo;
	}

	public String getRightUpImg() {
		return rightUpImg;
	}

	public void setRightUpImg(String rightUpImg) {
		this.rightUpImg = rightUpImg;
	}

	public String getRightUpUrl() {
		return rightUpUrl;
	}

	public void setRightUpUrl(String rightUpUrl) {
		this.rightUpUrl = rightUpUrl;
	}

	public String getRightDownImg() {
		return rightDownImg;
	}

	public void setRightDownImg(String rightDownImg) {
		this.rightDownImg = rightDownImg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
