/*
 * Three-level read-only structure: SetList holds one SetBase under the name list, and SetBase
 * holds an ArrayList of SetLists rows plus a RespondPage carrying total_page. Reaching a row takes
 * getList().getList().get(i), and any level may be null if unset.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class SetList extends RespondBase {
    private SetBase list;

    public SetBase getList() {
        return list;
    }

    public static class SetBase {
        private ArrayList<SetLists> list;
        private RespondPage page;

        public ArrayList<SetLists> getList() {
            return list;
        }

        public RespondPage getPage() {
            return page;
        }
    }

    public static class SetLists {
        private String id;
        private String set_account;
        /**
         * set_account_wait is an int here, while set_account and the same-named field in
         * SetDetail.ListBean are Strings, so values need conversion to move between them.
         */
        private int set_account_wait;
        private String set_apr;
        private String set_name;
        private String set_period;
        private String status_name;

        public String getId() {
            return id;
        }

        public String getSet_account() {
            return set_account;
        }

        public int getSet_account_wait() {
            return set_account_wait;
        }

        public String getSet_apr() {
            return set_apr;
        }

        public String getSet_name() {
            return set_name;
        }

        public String getSet_period() {
            return set_period;
        }

        public String getStatus_name() {
            return status_name;
        }
    }
}
