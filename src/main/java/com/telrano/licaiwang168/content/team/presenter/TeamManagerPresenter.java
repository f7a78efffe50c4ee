/*
 * Declares what the team home page calls on its presenter: loading team info, acting on members
 * and applications, handling rewards, and supplying award and chart values.
 */
package com.telrano.licaiwang168.content.team.presenter;

/**
 * Actions of the team home page (TeamManagerFragment).
 */
public interface TeamManagerPresenter {

    void loadTeamInfo();

    void doAction(String action, String userId, String teamId);

    void showTipDialog();

    void handleApplication(int position, String action, String userId, String teamId);

    void quitOtherTeams();

    void checkReward();

    String getAward();

    String getCharts();
}
