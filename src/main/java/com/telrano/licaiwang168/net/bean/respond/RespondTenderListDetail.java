/*
 * Pairs a page object with a list of tender entries.
 */
package com.telrano.licaiwang168.net.bean.respond;

import com.telrano.licaiwang168.tools.HelperUtils;

import java.util.List;

public class RespondTenderListDetail {
    private RespondPage page;
    private List<RespondTenderListParam> list;


    public RespondPage getPage() {
        return page;
    }

    public void setPage(RespondPage page) {
        this.page = page;
    }

    public List<RespondTenderListParam> getList() {
        return list;
    }

    public void setList(List<RespondTenderListParam> list) {
        this.list = list;
    }

    /**
     * Returns 0 when HelperUtils.isListEmpty reports the list empty, otherwise list.size(), so
     * callers need no null check of their own.
     */
    public int getSize() {
        return !HelperUtils.isListEmpty(list) ? list.size() : 0;
    }
}
