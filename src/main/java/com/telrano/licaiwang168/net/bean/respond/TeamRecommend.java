/*
 * Holds a response whose date list has entries of count, member_amount, team_id and team_name, all
 * kept as strings, so callers parse any numbers themselves; unfilled fields read as null.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class TeamRecommend extends RespondBase {
    private List<DateBean> date;

    public List<DateBean> getDate() {
        return date;
    }

    public static class DateBean {
        private String count;
        private String member_amount;
        private String team_id;
        private String team_name;

        public String getCount() {
            return count;
        }

        public String getMember_amount() {
            return member_amount;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }
    }
}
