/*
 * Describes the invited-friends response: the user's invite code, the paging bounds maxid and
 * minid, three summary values kept as strings, and the list of invited friends. getSize is the
 * only computed member; it asks Helper whether the list is empty before calling size.
 */
package com.telrano.licaiwang168.net.bean.respond;

import com.telrano.licaiwang168.tools.Helper;

import java.util.List;

public class RespondInvitedFriends extends RespondBase {

    private String invite_code;

    private String maxid;

    private String minid;

    /**
     * The counts and amounts arrive as strings, so any arithmetic needs parsing by the caller.
     */
    private  String inviteNum;

    private  String tenderNum;

    private String backMoney;

    private List<RespondInvitedFriendsList> list;


    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public String getMinid() {
        return minid;
    }

    public void setMinid(String minid) {
        this.minid = minid;
    }

    public List<RespondInvitedFriendsList> getList() {
        return list;
    }

    public void setList(List<RespondInvitedFriendsList> list) {
        this.list = list;
    }

    public String getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getTenderNum() {
        return tenderNum;
    }

    public void setTenderNum(String tenderNum) {
        this.tenderNum = tenderNum;
    }

    /**
     * Returns list.size() when Helper.isListEmpty reports the list as non-empty, and 0 otherwise.
     */
    public int getSize()
    {
        if (!Helper.isListEmpty(list))
             return list.size();
        else return 0;
    }
}
