/*
 * Holds three text fields, an int borrow_style and two lists of recovery entries and uploaded
 * image entries. The two list getters create and store an empty ArrayList when the field is null,
 * so callers of those getters always get a list; the other getters return fields as stored.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

/**
 * 债权转让
 */
public class RespondInvestmentClaimsProjectInformationProjectBorrowContentData {

	private String contents;
	private String risk_contents;
	private String companyCont;
	private int borrow_style;
	/**
	 * Read and written through getRepaylist and setRepaylist; no accessor uses the name
	 * recoverList.
	 */
	private ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> recoverList;
	/**
	 * Its element type is the upload image item from the RespondInvestmentProjectInformation
	 * family, not a Claims-specific type.
	 */
	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> upfilesImg;

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getRisk_contents() {
		return risk_contents;
	}

	public void setRisk_contents(String risk_contents) {
		this.risk_contents = risk_contents;
	}

	public String getCompanyCont() {
		return companyCont;
	}

	public void setCompanyCont(String companyCont) {
		this.companyCont = companyCont;
	}

	public int getBorrow_style() {
		return borrow_style;
	}

	public void setBorrow_style(int borrow_style) {
		this.borrow_style = borrow_style;
	}

	public ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> getRepaylist() {
		// The new empty list is stored back, so items a caller adds to it stay in this object;
		// after setRepaylist(null), the next read creates a fresh empty list.
		if (recoverList == null) {
			recoverList = new ArrayList<>();
		}
		return recoverList;
	}

	public void setRepaylist(ArrayList<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> recoverList) {
		this.recoverList = recoverList;
	}

	public ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> getUpfilesImg() {
		if (upfilesImg == null) {
			upfilesImg = new ArrayList<>();
		}
		return upfilesImg;
	}

	public void setUpfilesImg(ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> upfilesImg) {
		this.upfilesImg = upfilesImg;
	}
}
