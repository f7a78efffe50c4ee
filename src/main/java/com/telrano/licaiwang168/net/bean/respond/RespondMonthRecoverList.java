/*
 * One page of monthly recover items, with the paging bounds minid and maxid as strings and an
 * integer total.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondMonthRecoverList {
    private ArrayList<RespondMonthRecoverListItem> list;
    private String minid;
    private String maxid;
    /**
     * total is stored apart from the list rather than derived from list.size(), so the two can
     * differ.
     */
    private int total;//数量

    public ArrayList<RespondMonthRecoverListItem> getList() {
        return list;
    }

    public void setList(ArrayList<RespondMonthRecoverListItem> list) {
        this.list = list;
    }

    public String getMinid() {
        return minid;
    }

    public void setMinid(String minid) {
        this.minid = minid;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
