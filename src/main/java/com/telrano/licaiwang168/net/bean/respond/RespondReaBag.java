/*
 * RespondBase subclass holding one RespondRedInfo and a list of RespondRedList, with two helpers
 * that inspect the list.
 */
package com.telrano.licaiwang168.net.bean.respond;

import com.telrano.licaiwang168.tools.HelperUtils;

import java.util.List;

public class RespondReaBag extends RespondBase {
    private RespondRedInfo account;
    private List<RespondRedList> list;

    public RespondRedInfo getAccount() {
        return account;
    }

    public List<RespondRedList> getList() {
        return list;
    }

    /**
     * Delegates entirely to HelperUtils.isListEmpty, so getListSize uses the same test for
     * emptiness.
     */
    public boolean isListEmpty() {
        return HelperUtils.isListEmpty(list);
    }

    public int getListSize() {
        // Calls size only after HelperUtils.isListEmpty reports the list as not empty; otherwise
        // it returns 0.
        return !HelperUtils.isListEmpty(list) ? list.size() : 0;
    }
}
