package com.telrano.licaiwang168.content.team.view2;

import com.telrano.licaiwang168.net.bean.respond.RespondInvitedShare;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;

import java.util.List;

/**
 * Contract for the member list screen. Current members and removed members arrive through separate
 * callbacks, both as TeamBean.ListBean lists.
 */
public interface TeamListView extends TeamMessageView {

    void showApplyStatus(String status);

    void showRefuseText(String text);

    void showDialogText(String text);

    void setTeamName(String text);

    void setTeamNumber(String text);

    void showAcceptedText(String text);

    void setRuleUrl(String text);

    void setShareUrl(String text);

    void refreshMembers();

    void showEmptyMembers();

    void finishPage();

    void showRemoveResult(int count);

    void showMemberLimit(int count, int limit);

    void showInviteShare(RespondInvitedShare share);

    void shareInvitation(RespondInvitedShare share);

    void showRemovedMembers(List<TeamBean.ListBean> list);

    void showMembers(List<TeamBean.ListBean> list);
}
