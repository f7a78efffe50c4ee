/*
 * Pairs a list of RespondMonthRepayDataList with a pagesize int. An unset list reads null and an
 * unset pagesize reads 0.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondMonthRepayData {
    private ArrayList<RespondMonthRepayDataList> list;
    private int pagesize;

    public ArrayList<RespondMonthRepayDataList> getList() {
        return list;
    }

    public int getPagesize() {
        return pagesize;
    }
}
