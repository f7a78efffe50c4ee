/*
 * Holds a response whose list entries each carry three text fields, account, borrow_account_wait
 * and name. Only getters exist, so any field that was never filled reads as null.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class SetViewBorrow extends RespondBase {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String account;
        private String borrow_account_wait;
        private String name;

        public String getAccount() {
            return account;
        }

        public String getBorrow_account_wait() {
            return borrow_account_wait;
        }

        public String getName() {
            return name;
        }
    }
}
