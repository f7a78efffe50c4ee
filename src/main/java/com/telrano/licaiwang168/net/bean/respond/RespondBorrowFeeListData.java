/*
 * Holds a list of RespondBorrowFeeListDataList rows and an int pagesize, both read-only; pagesize
 * reads 0 when unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondBorrowFeeListData {
    private ArrayList<RespondBorrowFeeListDataList> list;
    private int pagesize;

    public ArrayList<RespondBorrowFeeListDataList> getList() {
        return list;
    }

    public int getPagesize() {
        return pagesize;
    }
}
