/*
 * RespondBase subclass holding one ListBean under the name list; it is a single object, not a
 * collection.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondSearch extends RespondBase {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * Static nested read-only record of five strings. dabiao_count and member_count are text, so
     * counting or sorting by them needs parsing: as text, "9" sorts after "10".
     */
    public static class ListBean {
        private String dabiao_count;
        private String description;
        private String member_count;
        private String team_id;
        private String team_name;

        public String getDabiao_count() {
            return dabiao_count;
        }

        public String getDescription() {
            return description;
        }

        public String getMember_count() {
            return member_count;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }
    }
}
