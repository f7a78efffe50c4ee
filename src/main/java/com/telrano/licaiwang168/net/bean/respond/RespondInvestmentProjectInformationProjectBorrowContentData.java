/*
 * Holds the text sections of a project's borrow details, plus its repayment rows and its uploaded
 * image entries. When no list is set, each list getter creates an empty one on first access and
 * keeps it, so callers can iterate without a null check. The text fields and borrow_style get no
 * such default.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondInvestmentProjectInformationProjectBorrowContentData {
    private String contents;//借款用途
    private String risk_contents;//风险控制
    private String companyCont;//发标公司介绍
    /**
     * Raw integer code; this class does no mapping of its values.
     */
    private int borrow_style;

    private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> repaylist;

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

    /**
     * The created list is stored in the field, so items a caller adds to the returned list stay in
     * this object. Passing null to the setter brings back the lazy default.
     */
    public ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> getRepaylist() {
        if (repaylist == null) {
            repaylist = new ArrayList<>();
        }
        return repaylist;
    }

    public void setRepaylist(ArrayList<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> repaylist) {
        this.repaylist = repaylist;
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
