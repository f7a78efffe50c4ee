/*
 * Extends TeamView with loading toggles, page finishing, team id and name getters, and join-result
 * display.
 */
package com.telrano.licaiwang168.content.team.view;

public interface TeamJoinView extends TeamView {

    void showLoading();

    void hideLoading();

    void finishPage();

    String getTeamId();

    String getTeamName();

    void showJoinResult(int type, String msg, String teamId, String teamName);

}
