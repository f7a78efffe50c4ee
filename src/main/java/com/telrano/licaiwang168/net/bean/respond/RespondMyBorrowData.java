/*
 * Holds borrowing summary values as strings, plus an auto repay setting kept as an int with a
 * boolean view.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyBorrowData {
    /**
     * These three fields keep their capitalized names, while their accessors use standard bean
     * casing such as getBorrowTotal and setBorrowTotal.
     */
    private String BorrowTotal;
    private String WaitBorrowTotal;
    private String YesBorrowTotal;
    private String fee_num;
    private String repayWaitMoney;
    private String note;
    /**
     * Raw auto repay value; getAuto_repay returns it unchanged and isAuto_repay turns it into a
     * boolean.
     */
    private int auto_repay;

    public String getBorrowTotal() {
        return BorrowTotal;
    }

    public void setBorrowTotal(String borrowTotal) {
        BorrowTotal = borrowTotal;
    }

    public String getWaitBorrowTotal() {
        return WaitBorrowTotal;
    }

    public void setWaitBorrowTotal(String waitBorrowTotal) {
        WaitBorrowTotal = waitBorrowTotal;
    }

    public String getYesBorrowTotal() {
        return YesBorrowTotal;
    }

    public void setYesBorrowTotal(String yesBorrowTotal) {
        YesBorrowTotal = yesBorrowTotal;
    }

    public String getFee_num() {
        return fee_num;
    }

    public void setFee_num(String fee_num) {
        this.fee_num = fee_num;
    }

    public String getRepayWaitMoney() {
        return repayWaitMoney;
    }

    public void setRepayWaitMoney(String repayWaitMoney) {
        this.repayWaitMoney = repayWaitMoney;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getAuto_repay() {
        return auto_repay;
    }

    /**
     * Only the value 1 counts as on: 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isAuto_repay() {
        return auto_repay == 1;//是否开启自动还款
    }

    public void setAuto_repay(int auto_repay) {
        this.auto_repay = auto_repay;
    }
}
