/*
 * Holds a RespondHomeLayoutRecomListBorrowInfo and three strings for the right-side images and the
 * upper-right URL, each behind a plain getter and setter. RespondHomeLayoutApplianceList uses the
 * same set of fields and adds title and type; there is no URL for the lower right image.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHomeLayoutRecomList {
	private RespondHomeLayoutRecomListBorrowInfo borrowInfo;
	private String rightUpImg;
	private String rightUpUrl;
	private String rightDownImg;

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
}
