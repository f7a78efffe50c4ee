/*
 * Holds a response whose list entries each carry three text fields, addtime, tender_account_yes
 * and username. Only getters exist, so any field that was never filled reads as null.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class SetViewTender extends RespondBase {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String addtime;
        private String tender_account_yes;
        private String username;

        public String getAddtime() {
            return addtime;
        }

        public String getTender_account_yes() {
            return tender_account_yes;
        }

        public String getUsername() {
            return username;
        }
    }
}
