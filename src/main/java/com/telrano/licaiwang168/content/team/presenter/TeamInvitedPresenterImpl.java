/*
 * Drives the team member page: loadTeamInfo fetches the team index, caches total, rank, tips and
 * the member list, and pushes notice, totals, images and members to a TeamListView. A successful
 * load then chains two getInvitedShare requests, the addlimit share followed by the addmember
 * share. deleteInvite and showTipsDialog work on the state left by the last load, so they expect
 * loadTeamInfo to have succeeded first.
 */
package com.telrano.licaiwang168.content.team.presenter;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.team.TeamApi;
import com.telrano.licaiwang168.content.team.init.TeamInitFragment;
import com.telrano.licaiwang168.content.team.callback.ObjectCallback;
import com.telrano.licaiwang168.content.team.callback.PermitCallback;
import com.telrano.licaiwang168.content.team.callback.ResultCallback;
import com.telrano.licaiwang168.content.team.callback.StringCallback;
import com.telrano.licaiwang168.content.team.view.TeamInvitedView;
import com.telrano.licaiwang168.content.team.view2.TeamListView;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedShare;
import com.telrano.licaiwang168.net.bean.respond.RespondPermit;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.TeamDialog;

import java.util.ArrayList;
import java.util.List;

public class TeamInvitedPresenterImpl implements TeamInvitedView {

    private TeamListView view;
    private TeamActivity activity;
    private TeamApi model;
    /**
     * Null until a load succeeds; showTipsDialog does nothing while it is null.
     */
    private TeamBean.Tips tips;
    /**
     * total and memberAmount feed showMemberLimit; total is also reduced locally after each
     * delete.
     */
    private int total;
    /**
     * Taken from the first member entry in bindList; stays 0 while no non-empty list has loaded.
     */
    private int memberAmount;
    private String description;
    /**
     * Starts empty and is replaced by the server list on every successful load; deleteInvite
     * removes entries from it by position.
     */
    private List<TeamBean.ListBean> list;
    private String teamName;
    /**
     * Rank from the last load, handed to setMemberType when the list is shown.
     */
    private int rank;

    public TeamInvitedPresenterImpl(TeamActivity activity, TeamListView view) {
        this.activity = activity;
        this.view = view;
        this.model = new TeamApi(activity);
        this.list = new ArrayList<>();
    }

    /**
     * 加载团队信息
     */
    @Override
    public void loadTeamInfo() {
        model.getTeamIndex(new ResultCallback<TeamBean>() {

            // Loading is not hidden here; bindShare or the share requests it starts hide it.
            @Override
            public void onResult(TeamBean bean) {
                // Sets the static TeamInitFragment.needRefresh flag on every successful load,
                // before any view update.
                TeamInitFragment.needRefresh = true;
                total = bean.getTotal();
                rank = bean.getRank();
                tips = bean.getTip();
                description = bean.getDescription();
                view.showNotice(description);
                view.setTotalText(bean.getTeam_ztje());
                view.setRuleUrl(bean.getRule_url());
                bindImages(bean.getImg());
                bindShare(bean.getShare());

                list = bean.getList();
                // With an empty list, memberAmount keeps its earlier value and none of the member
                // or team-name setters are called.
                if (!HelperUtils.isListEmpty(list)) {
                    view.setMemberList(list);
                    teamName = list.get(0).getTeam_name();
                    bindList(list);
                    refreshList(list);
                }
            }

            // Both failure paths only hide loading; no message is shown to the user.
            @Override
            public void onServerError(String msg, int code) {
                view.hideLoading();
            }

            @Override
            public void onError(VolleyError error) {
                view.hideLoading();
            }
        });
    }

    public void sendInvite(String teamId, String name, String description) {
        Logg.d("TeamInvitedPresenterImpl", "name:" + name + ",teamID:" + teamId + ",description:" + description);
        model.changeTeam(teamId, name, description, new ResultCallback<String>() {
            @Override
            public void onResult(String bean) {
                view.showInviteDialog(bean);
            }

            @Override
            public void onServerError(String msg, int code) {
                view.showErrorToast2(msg);
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void submitInvite(String teamID, String teamName, String reason) {

    }

    /**
     * Only the quit action calls finishPage. Server errors are shown as a toast, and loading is hidden
     * in onComplete.
     */
    public void quitTeam(final String action, String teamId) {
        model.doMemberAction(action, teamId, new StringCallback() {
            @Override
            public void onResult(String bean) {
                // Comparing the literal first means a null action just skips finishPage.
                if ("quit".equals(action)) {
                    view.finishPage();
                }
            }

            @Override
            public void onServerError(String msg, int code) {
                ToastUtils.makeErrorText(msg);
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }


    /**
     * Relies on tips cached by loadTeamInfo; passes 10 with the tip title and content to
     * TeamDialog.showHelper and shows the result tagged with the class name.
     */
    public void showTipsDialog() {
        if (tips != null) {
            String title = tips.getTitle();
            String text = tips.getContent();
            TeamDialog.showHelper(10, title, text).show(activity.getFragmentManager(), "TeamInvitedPresenterImpl");
        }
    }

    /**
     * position is an index into the cached list, or -1 to skip the local removal; any other value
     * outside the list makes List.remove throw. Only the "delete" action changes local state.
     */
    public void deleteInvite(final int position, final String action, String teamId, String inviteId) {
        model.doManagerAction(action, teamId, inviteId, new PermitCallback() {

            @Override
            public void onPermit(RespondPermit bean) {
                // Called for every permitted action, including a delete with position -1, before
                // any local change.
                view.onMembershipChanged();
                if ("delete".equals(action)) {
                    if (position == -1) return;
                    list.remove(position);
                    view.showMembers(list);
                    // The count is lowered locally and clamped at zero: total 5 becomes 4, while a
                    // total of 0 stays 0 rather than -1.
                    total -= 1;
                    total = total < 0 ? 0 : total;
                    // memberAmount still comes from the last bindList, so the new count is shown
                    // against the cap from the last load.
                    view.showMemberLimit(total, memberAmount);
                    view.refreshMembers();
                }
            }

            @Override
            public void onServerError(String msg, int code) {
                view.hideLoading();
                ToastUtils.makeErrorText(msg);
            }

            @Override
            public void onError(VolleyError error) {
                view.hideLoading();
                Logg.e("TeamInvitedPresenterImpl", error.toString());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }

    /**
     * Binds only the number, add-limit and add-member images; a null bean binds nothing.
     */
    private void bindImages(TeamBean.ImagesBean bean) {
        if (bean != null) {
            view.loadBonusesImage(bean.getNumber());
            view.loadAddImage(bean.getAddlimit());
            view.loadInvitedImage(bean.getAddmember());
        }
    }

    /**
     * 绑定share数据
     */
    private void bindShare(final TeamBean.ShareBean shareBean) {
        if (shareBean != null) {
            // First link: the addlimit share goes to showInviteShare, and only its success starts
            // the addmember request, so a failure here ends the chain and hides loading.
            model.getInvitedShare(shareBean.getAddlimit_id(), new ObjectCallback() {
                @Override
                public <T> void onObject(T object) {
                    // The generic object is cast to RespondInvitedShare; any other type from
                    // getInvitedShare throws ClassCastException here.
                    RespondInvitedShare bean = (RespondInvitedShare) object;
                    view.showInviteShare(bean);
                    loadInvitedShare(shareBean.getAddmember_id());
                }

                @Override
                public void onFailure(String msg) {
                    view.hideLoading();
                    ToastUtils.makeErrorText(msg);
                }

                @Override
                public void onError(VolleyError error) {
                    view.hideLoading();
                    Logg.e("TeamInvitedPresenterImpl", error.toString());
                }

                @Override
                public void onComplete() {

                }
            });


        } else {
            // With no share data no request will hide loading, so it is hidden here.
            view.hideLoading();
        }

    }

    /**
     * Second link of the chain: its share goes to shareInvitation, and every outcome hides
     * loading.
     */
    private void loadInvitedShare(String appid) {
        model.getInvitedShare(appid, new ObjectCallback() {
            @Override
            public <T> void onObject(T object) {
                view.hideLoading();
                RespondInvitedShare bean = (RespondInvitedShare) object;
                view.shareInvitation(bean);
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                ToastUtils.makeErrorText(msg);
            }

            @Override
            public void onError(VolleyError error) {
                view.hideLoading();
                Logg.e("TeamInvitedPresenterImpl", error.toString());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }

    /**
     * Reads only the first entry, so the caller must pass a non-empty list; a null first entry
     * leaves memberAmount and the team fields untouched.
     */
    private void bindList(List<TeamBean.ListBean> list) {
        TeamBean.ListBean bean = list.get(0);
        if (bean != null) {
            String teamName = bean.getTeam_name();
            String teamId = bean.getTeam_id();
            memberAmount = bean.getMember_amount();
            view.setTeamId(teamId);
            view.setTeamName(teamName);
            // The team id doubles as the displayed team number.
            view.setTeamNumber(teamId);
            // memberAmount is set just above, so the limit pairs this load's cap with total from
            // the same load.
            view.showMemberLimit(total, memberAmount);
        }
    }

    private void refreshList(List<TeamBean.ListBean> list) {
        view.showMembers(list);
        view.setMemberType(rank);
    }


}
