/*
 * Serves the team search screen through three actions that share one TeamApi: search looks up a
 * team by a query string, applyJoin sends an "apply" action through sendRequest, and loadRecommend
 * lists suggested teams. Server errors appear as a dialog, a notice or a toast, depending on the
 * call and the error code.
 */
package com.telrano.licaiwang168.content.team.presenter;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.team.TeamApi;
import com.telrano.licaiwang168.content.team.callback.ResultCallback;
import com.telrano.licaiwang168.content.team.callback.StringCallback;
import com.telrano.licaiwang168.content.team.presenter.TeamSearchPresenter;
import com.telrano.licaiwang168.content.team.view2.TeamSearchView;
import com.telrano.licaiwang168.net.bean.respond.RespondSearch;
import com.telrano.licaiwang168.net.bean.respond.TeamRecommend;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.ToastUtils;

import java.util.List;

public class TeamSearchPresenterImpl extends PresenterBase implements TeamSearchPresenter {
    private TeamApi repository;
    private TeamSearchView view;
    private TeamActivity activity;

    public TeamSearchPresenterImpl(TeamActivity activity, TeamSearchView view) {
        this.view = view;
        this.activity = activity;
        repository = new TeamApi(this.activity);
    }

    // 搜索结果
    @Override
    public void search(String str) {
        // The result is passed on even when null; in that case the team name and id reach the view
        // as null.
        repository.searchTeam(str, new ResultCallback<RespondSearch.ListBean>() {
            @Override
            public void onResult(RespondSearch.ListBean data) {
                view.hideLoading();
                String teamName = null;
                String teamId = null;
                if (data != null) {
                    teamName = data.getTeam_name();
                    teamId = data.getTeam_id();
                }
                view.showSearchResult(teamName, teamId, data);
            }

            @Override
            public void onServerError(String str, int code) {
                view.hideLoading();
                // A server error shows its message in a confirm dialog rather than a toast.
                view.showConfirmDialog(str);
            }

            @Override
            public void onError(VolleyError volleyError) {
                view.hideLoading();
            }
        });
    }

    /**
     * Public outside the interface and generic over the action, but only "apply" shows its result
     * on success; other actions succeed silently. Network errors give no feedback, and loading is
     * hidden in onComplete.
     */
    public void sendRequest(final String action, String id) {
        repository.doMemberAction(action, id, new StringCallback() {
            @Override
            public void onResult(String data) {
                if ("apply".equals(action))
                    view.showApplyResult(data);
            }

            @Override
            public void onServerError(String str, int code) {
                // Server code 10012 is shown as a notice; any other code shows a toast.
                if (code == 10012)
                    view.showNotice(str);
                else
                    ToastUtils.makeErrorText(str);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

        });
    }

    // 申请加入队伍
    @Override
    public void applyJoin(String id) {
        sendRequest("apply", id);
    }

    // 推荐队伍
    @Override
    public void loadRecommend() {
        repository.getTeamRecommend(new ResultCallback<TeamRecommend>() {
            @Override
            public void onResult(TeamRecommend data) {
                view.hideLoading();
                List<TeamRecommend.DateBean> popups = data.getDate();
                int len = HelperUtils.getListSize(popups);
                // An empty recommendation list leaves the view unchanged.
                if (len > 0) {
                    view.showRecommendTeams(popups);
                }
            }

            @Override
            public void onServerError(String str, int code) {
                view.hideLoading();
                ToastUtils.makeErrorText(str);
            }

            @Override
            public void onError(VolleyError volleyError) {
                view.hideLoading();
                // Unlike search, a network failure here shows a fixed retry toast.
                ToastUtils.makeErrorText("请求数据失败，稍后重试");
            }
        });
    }

}
