/*
 * Wraps a single ListBean payload on top of RespondBase; ListBean is a static nested class of
 * plain fields reached through getters and setters. Amounts, rate and period are kept as strings.
 * tender_account_min is an int here, unlike the String of the same name in
 * RespondSimpleInfoDetail, so values cannot move between the two without conversion.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class SetSimpInfo extends RespondBase {
    /**
     * Null when the response has no payload; getList returns this same object.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        private String set_id;
        private String set_period;
        private String borrow_account_wait;
        private String balance;
        private String redbag_total;
        private String set_apr;
        /**
         * As a primitive int it reads 0 when absent, and only whole numbers can be stored in it.
         */
        private int tender_account_min;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getBorrow_account_wait() {
            return borrow_account_wait;
        }

        public void setBorrow_account_wait(String borrow_account_wait) {
            this.borrow_account_wait = borrow_account_wait;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSet_id() {
            return set_id;
        }

        public void setSet_id(String set_id) {
            this.set_id = set_id;
        }

        public int getTender_account_min() {
            return tender_account_min;
        }

        public void setTender_account_min(int tender_account_min) {
            this.tender_account_min = tender_account_min;
        }
        public String getSet_apr() {
            return set_apr;
        }

        public void setSet_apr(String set_apr) {
            this.set_apr = set_apr;
        }
        public String getSet_period() {
            return set_period;
        }

        public void setSet_period(String set_period) {
            this.set_period = set_period;
        }

        public String getRedbag_total() {
            return redbag_total;
        }

        public void setRedbag_total(String redbag_total) {
            this.redbag_total = redbag_total;
        }
    }
}
