/*
 * Declares the callbacks for rendering a team: head image, team bean, member list with an int
 * mode, a count against a limit, totals, user, team, name and number fields, and popups. It also
 * has helper, remind, remove and apply dialogs and a welfare screen. It adds to BaseView with its
 * own showErrorToast, showNotice and showWarning.
 */
package com.telrano.licaiwang168.content.team.view2;

import com.telrano.licaiwang168.net.bean.respond.Popup;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;

import java.util.List;

public interface TeamHomeView extends BaseView {

    void refresh();

    void loadHeadImage(String status);

    void showTeam(TeamBean bean);

    void setRuleUrl(String text);

    void showMemberCount(int count, int limit);

    void showErrorToast(String text);

    void showNotice(String text);

    void showPopups(List<Popup> list);

    void showWarning(String text);

    void showMembers(List<TeamBean.ListBean> list, int mode);

    void showRemoveResult(int content);

    void showRemindDialog(int status, String type, String content);

    void setRank(int rank);

    void setHelpIconVisible(int visible);

    void setInvitedText(String text);

    void showTotal(String amount);

    void setUserId(String userId);

    void setTeamId(String teamId);

    void setNameText(String name);

    void setNumberText(String number);

    void showHelperDialog(String title, String desc);

    void showRemoveDialog(String content);

    void dismissApplyDialog();

    void setQuitPopupId(String popupId);

    void openWelfare();
}
