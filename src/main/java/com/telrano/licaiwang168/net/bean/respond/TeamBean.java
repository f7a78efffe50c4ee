/*
 * Holds one parsed team response as plain data: top-level texts and ints, lists of ApplyListBean,
 * ListBean and Popup entries, and nested objects for images, share ids, a tip and two status
 * results. Every member is a private field read through a getter with no logic, so nothing here
 * checks, converts or defaults a value. A value that never arrives stays null for strings, objects
 * and lists, and 0 for the int fields. Numbers that come as strings, such as tribe_id or each
 * row's ztje, stay text and must be parsed by the caller.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class TeamBean extends RespondBase {
    private List<ApplyListBean> applyList;
    private String charts;
    /**
     * create and find share the CreateBean shape, a message plus an int status, and are told apart
     * only by which field holds them.
     */
    private CreateBean create;
    private String description;
    private CreateBean find;
    private String getaward;
    private ImagesBean img;
    private List<ListBean> list;
    /**
     * Popup has no import here, so it resolves from this same package.
     */
    private List<Popup> pupopList;
    /**
     * rank, talk and total are ints, so an absent value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int rank;
    private String rule_url;
    private ShareBean share;
    private int talk;
    private String team_ztje;
    private Tips tip;
    private int total;
    private String tribe_id;

    public List<ApplyListBean> getApplyList() {
        return applyList;
    }

    public String getCharts() {
        return charts;
    }

    public CreateBean getCreate() {
        return create;
    }

    public String getDescription() {
        return description;
    }

    public CreateBean getFind() {
        return find;
    }

    public String getGetaward() {
        return getaward;
    }

    public ImagesBean getImg() {
        return img;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<Popup> getPupopList() {
        return pupopList;
    }

    public int getRank() {
        return rank;
    }

    public String getRule_url() {
        return rule_url;
    }

    public ShareBean getShare() {
        return share;
    }

    public int getTalk() {
        return talk;
    }

    public String getTeam_ztje() {
        return team_ztje;
    }

    public Tips getTip() {
        return tip;
    }

    public int getTotal() {
        return total;
    }

    public String getTribe_id() {
        return tribe_id;
    }

    /**
     * Entry of applyList: a team id and a team name, both kept as text.
     */
    public static class ApplyListBean {
        private String team_id;
        private String team_name;

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }
    }

    /**
     * Result shape used by both create and find; status reads 0 when the response omits it.
     */
    public static class CreateBean {
        private String msg;
        private int status;

        public String getMsg() {
            return msg;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Six text fields with no conversion; each is null when absent.
     */
    public static class ImagesBean {
        private String addlimit;
        private String addmember;
        private String creat;
        private String find;
        private String head;
        private String number;

        public String getAddlimit() {
            return addlimit;
        }

        public String getAddmember() {
            return addmember;
        }

        public String getCreat() {
            return creat;
        }

        public String getFind() {
            return find;
        }

        public String getHead() {
            return head;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * One row of list, mixing int fields (color, member_amount, rank) that default to 0 with text
     * fields that default to null.
     */
    public static class ListBean {
        private int color;
        private String headimgurl;
        private String mark;
        private int member_amount;
        private String phone;
        private int rank;
        private String realname;
        private String team_id;
        private String team_name;
        private String user_id;
        private String ztje;

        public int getColor() {
            return color;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getMark() {
            return mark;
        }

        public int getMember_amount() {
            return member_amount;
        }

        public String getPhone() {
            return phone;
        }

        public int getRank() {
            return rank;
        }

        public String getRealname() {
            return realname;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getZtje() {
            return ztje;
        }
    }

    /**
     * Two id strings kept as text; neither is parsed or checked here.
     */
    public static class ShareBean {
        private String addlimit_id;
        private String addmember_id;

        public String getAddlimit_id() {
            return addlimit_id;
        }

        public String getAddmember_id() {
            return addmember_id;
        }
    }

    /**
     * A title and content pair; both are null when the response omits the tip.
     */
    public static class Tips {
        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
