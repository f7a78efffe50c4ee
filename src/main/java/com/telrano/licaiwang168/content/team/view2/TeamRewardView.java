package com.telrano.licaiwang168.content.team.view2;

import com.telrano.licaiwang168.net.bean.respond.RespondReward;

import java.util.List;

/**
 * Contract for the reward log list, with the tier, not-qualified and empty states.
 */
public interface TeamRewardView extends BaseView {

    void showRewardLogs(List<RespondReward.LogBean> list);

    void showEmpty();

    void onRewardFailed();

    void selectTier(int option);
}
