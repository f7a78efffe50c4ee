/*
 * Groups a RespondPage, a list of RespondFinancialRecordInfo entries and two String ids, maxid and
 * minid, each behind a plain getter and setter with no checks. It does not extend RespondBase, and
 * any field never set reads as null; the ids stay Strings, so nothing here compares or orders
 * them.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondFinancialRecordDetail {
    private RespondPage page;
    private List<RespondFinancialRecordInfo> list;
    private String maxid;
    private String minid;

    public RespondPage getPage() {
        return page;
    }

    public void setPage(RespondPage page) {
        this.page = page;
    }

    public List<RespondFinancialRecordInfo> getList() {
        return list;
    }

    public void setList(List<RespondFinancialRecordInfo> list) {
        this.list = list;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public String getMinid() {
        return minid;
    }

    public void setMinid(String minid) {
        this.minid = minid;
    }
}
