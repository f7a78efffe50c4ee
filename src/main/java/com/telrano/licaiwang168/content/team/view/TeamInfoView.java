/*
 * Extends TeamView with revokeApply, removeApply, fetchMessage and getters for the create and find
 * beans; TeamInfoPresenterImpl implements it.
 */
package com.telrano.licaiwang168.content.team.view;

import com.telrano.licaiwang168.net.bean.respond.TeamBean;

public interface TeamInfoView extends TeamView {

    void revokeApply(String action, String memberId);

    void removeApply(String teamId);

    void fetchMessage(String name);

    TeamBean.CreateBean getCreateBean();

    TeamBean.CreateBean getFindBean();

}
