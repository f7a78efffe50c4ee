/*
 * Loads reward data and maps it to the view: it hides loading, reports failure when there is
 * neither a level nor any log entry, shows the log or an empty state, and selects the tier for a
 * non-negative level.
 */
package com.telrano.licaiwang168.content.team.presenter;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.team.TeamApi;
import com.telrano.licaiwang168.content.team.callback.ResultCallback;
import com.telrano.licaiwang168.content.team.presenter.TeamRewardPresenter;
import com.telrano.licaiwang168.content.team.view2.TeamRewardView;
import com.telrano.licaiwang168.net.bean.respond.RespondReward;
import com.telrano.licaiwang168.tools.HelperUtils;

import java.util.List;

public class TeamRewardPresenterImpl extends PresenterBase implements TeamRewardPresenter {
	private TeamApi repository;
	private TeamRewardView view;
	private TeamActivity activity;
	/**
	 * Stays -1 until a response brings a level of 0 or more.
	 */
	private int rewardLevel = -1;

	public TeamRewardPresenterImpl(TeamActivity activity, TeamRewardView view) {
		this.view = view;
		this.activity = activity;
		repository = new TeamApi(activity);
	}

	@Override
	public void loadReward() {
		repository.getTeamReward(new ResultCallback<RespondReward>() {
			@Override
			public void onResult(RespondReward obj) {
				view.hideLoading();
				int level = -1;
				List<RespondReward.LogBean> list = null;
				// A null response is treated as level -1 with no log, so it reports failure and
				// shows the empty state.
				if(obj != null) {
					level = obj.getLevel();
					list = obj.getLog();
				}
				int len = HelperUtils.getListSize(list);
				// Failure and the empty state are not exclusive. Example: level -1 with an empty
				// log calls onRewardFailed and then showEmpty.
				if(len == 0 && level < 0)
					view.onRewardFailed();
				
				if(len > 0)
					view.showRewardLogs(list);
				else
					view.showEmpty();
				
				if(level >= 0){
					rewardLevel = level;
					view.selectTier(level);
				}
			}

			@Override
			public void onServerError(String str, int code) {
				view.hideLoading();
			}

			@Override
			public void onError(VolleyError volleyError) {
				view.hideLoading();
			}

		});
	}

}
