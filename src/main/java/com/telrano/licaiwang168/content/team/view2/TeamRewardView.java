package com.telrano.licaiwang168.content.team.view2;

import com.telrano.licaiwang168.net.bean.respond.RespondReward;

import java.util.List;

/**
 * Contract for the reward log list, with refresh, total and empty states.
 */
public interface TeamRewardView extends BaseView {

    void showRewardLogs(List<RespondReward.LogBean> list);

    void finishRefresh();

    void showTotal(int total);

    void showEmpty();
}
