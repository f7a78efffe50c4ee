package com.telrano.licaiwang168.content.team.view2;

import com.telrano.licaiwang168.net.bean.respond.Popup;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;

import java.util.List;

/**
 * Contract for the team home screen. It extends BaseView directly, so it redeclares several
 * TeamMessageView methods and uses showErrorToast rather than showErrorToast2.
 */
public interface TeamHomeView extends BaseView {

    void showJoinStatus(String status);

    void showQuitStatus(String status);

    void refresh();

    void resetViews();

    void setInviteCode(String status);

    void loadHeadImage(String status);

    void showTeam(TeamBean bean);

    void setRuleUrl(String text);

    void setRewardUrl(String text);

    void showMemberCount(int count, int limit);

    void showInviteDialog(String text);

    void showErrorToast(String text);

    void showNotice(String text);

    void showPopups(List<Popup> list);

    void showWarning(String text);

    void showMembers(List<TeamBean.ListBean> list, int mode);

    void onInviteCreated(int status);

    void showCopyResult(int status);

    void showRemoveResult(int content);

    void showRemindDialog(int status, String type, String content);

    void showTeamInfo(String number, String team);

    void loadBonusesImage(String text);
}
