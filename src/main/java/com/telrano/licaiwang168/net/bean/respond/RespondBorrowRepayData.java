/*
 * Holds a list of RespondBorrowRepayDataList rows and an int pagesize. Neither has a setter, so
 * unset values are null and 0.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondBorrowRepayData {
    private ArrayList<RespondBorrowRepayDataList> list;
    private int pagesize;

    public ArrayList<RespondBorrowRepayDataList> getList() {
        return list;
    }

    public int getPagesize() {
        return pagesize;
    }
}
