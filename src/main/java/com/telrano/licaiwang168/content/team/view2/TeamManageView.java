/*
 * TeamInitFragment implements this. It receives images, URLs, the has-team state, team number and
 * amount, plus full-team and removed dialogs carrying an int code.
 */
package com.telrano.licaiwang168.content.team.view2;

public interface TeamManageView extends TeamMessageView {

    void loadTopImage(String content);

    void refreshData(String content);

    void setInviteUrl(String content);

    void loadCreateImage(String content);

    void loadSearchImage(String content);

    void setRewardUrl(String content);

    void setNumberImageUrl(String content);

    void setHasTeam(boolean hasTeam);

    void showFullTeamDialog();

    void openManager();

    void showRemovedDialog(int code, String text);

    void showTeamInfo(String number, String amount);
}
