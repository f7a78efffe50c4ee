/*
 * RespondBase subclass wrapping a single nested ListBean under the name list. ListBean is a
 * read-only record of twelve fields: borrow_style and scale are ints, and the other ten are
 * Strings.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class SetDetail extends RespondBase {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * This is a static nested class, so it can be used without a SetDetail instance. Nothing
     * inside it assigns its fields, so they read 0 or null until filled.
     */
    public static class ListBean {
        private int borrow_style;
        private String id;
        private String method;
        private int scale;
        private String set_account;
        private String set_account_wait;
        private String set_apr;
        /**
         * set_mintender and set_period each sit beside a matching _name String. This class stores
         * both values of each pair separately and never derives one from the other.
         */
        private String set_mintender;
        private String set_mintender_name;
        private String set_name;
        private String set_period;
        private String set_period_name;

        public int getBorrow_style() {
            return borrow_style;
        }

        public String getId() {
            return id;
        }

        public String getMethod() {
            return method;
        }

        public int getScale() {
            return scale;
        }

        public String getSet_account() {
            return set_account;
        }

        public String getSet_account_wait() {
            return set_account_wait;
        }

        public String getSet_apr() {
            return set_apr;
        }

        public String getSet_mintender() {
            return set_mintender;
        }

        public String getSet_mintender_name() {
            return set_mintender_name;
        }

        public String getSet_name() {
            return set_name;
        }

        public String getSet_period() {
            return set_period;
        }

        public String getSet_period_name() {
            return set_period_name;
        }
    }
}
