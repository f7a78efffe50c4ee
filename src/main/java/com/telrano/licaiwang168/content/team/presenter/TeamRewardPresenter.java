package com.telrano.licaiwang168.content.team.presenter;

/**
 * Loads the team rewards for TeamWelfareFragment.
 */
public interface TeamRewardPresenter {

    void loadReward();
}
