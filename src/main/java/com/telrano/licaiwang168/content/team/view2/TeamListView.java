package com.telrano.licaiwang168.content.team.view2;

import com.telrano.licaiwang168.net.bean.respond.RespondInvitedShare;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;

import java.util.List;

/**
 * Contract for the member list screen. The member list arrives through two callbacks, both as
 * TeamBean.ListBean lists: setMemberList keeps it for item actions and showMembers shows it.
 */
public interface TeamListView extends TeamMessageView {

    void setTeamName(String text);

    void setTeamNumber(String text);

    void setRuleUrl(String text);

    void refreshMembers();

    void finishPage();

    void showMemberLimit(int count, int limit);

    void showInviteShare(RespondInvitedShare share);

    void shareInvitation(RespondInvitedShare share);

    void showMembers(List<TeamBean.ListBean> list);

    void setMemberList(List<TeamBean.ListBean> list);

    void setTotalText(String amount);

    void setTeamId(String id);

    void setMemberType(int memberType);

    void loadAddImage(String url);

    void loadInvitedImage(String url);

    void onMembershipChanged();
}
