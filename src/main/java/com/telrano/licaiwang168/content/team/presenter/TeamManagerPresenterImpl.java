/*
 * Drives the team home screen: loadTeamInfo fetches the team index, pushes its fields to the view
 * and caches rank, total, members, tips, charts, award and tribe id in fields that later calls
 * read. When total is zero the activity switches to the initial fragment. Otherwise, for rank 2,
 * pending popups are split into quit notices and join applications, and quit notices win.
 * handleApplication then permits or rejects applications one by one, appending permitted members
 * and counting applyCount down until the apply dialog closes. getAward, getCharts and
 * showTipDialog depend on a successful loadTeamInfo and return null or do nothing before it.
 */
package com.telrano.licaiwang168.content.team.presenter;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.team.TeamApi;
import com.telrano.licaiwang168.content.team.callback.PermitCallback;
import com.telrano.licaiwang168.content.team.callback.ResultCallback;
import com.telrano.licaiwang168.content.team.init.TeamInitFragment;
import com.telrano.licaiwang168.content.team.presenter.TeamManagerPresenter;
import com.telrano.licaiwang168.content.team.view2.TeamHomeView;
import com.telrano.licaiwang168.net.bean.respond.Popup;
import com.telrano.licaiwang168.net.bean.respond.RespondPermit;
import com.telrano.licaiwang168.net.bean.respond.RespondReward;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.TeamDialog;

import java.util.ArrayList;
import java.util.List;

public class TeamManagerPresenterImpl extends PresenterBase implements TeamManagerPresenter {

    private TeamApi repository;
    private TeamHomeView view;
    private TeamActivity activity;
    private TeamDialog dialog;
    private List<Popup> popups;
    private String tribeId;
    /**
     * Rank from the team index: 1 selects the invite title and any other value the manage title,
     * while 2 also turns on popup handling.
     */
    private int rank;
    /**
     * Set by showPendingApply to the number of apply popups and lowered once per handled
     * application.
     */
    private int applyCount;
    /**
     * Starts empty so a permit before any load can still append, and is replaced by whatever list
     * the server returns.
     */
    private List<TeamBean.ListBean> members;

    private String charts;
    private String award;
    private TeamBean.Tips tips;
    /**
     * Member count from the server, raised on each permit and capped at memberAmount.
     */
    private int total;
    /**
     * Team capacity read from the first member entry in showTeamInfo; it stays 0 until that runs.
     */
    private int memberAmount;
    private String popupId;

    public TeamManagerPresenterImpl(TeamActivity activity, TeamHomeView view) {
        this.activity = activity;
        this.view = view;
        repository = new TeamApi(activity);
        members = new ArrayList<>();
    }

    @Override
    public void loadTeamInfo() {
        repository.getTeamIndex(new ResultCallback<TeamBean>() {
            @Override
            public void onResult(final TeamBean result) {
                view.hideLoading();
                view.showTeam(result);
                showHeadImage(result.getImg());
                tips = result.getTip();
                rank = result.getRank();
                view.setRank(rank);

                view.setRuleUrl(result.getRule_url());

                total = result.getTotal();
                // Replaced wholesale on each load, so members appended by handleApplication since
                // the last load are dropped.
                members = result.getList();

                charts = result.getCharts();
                award = result.getGetaward();
                Logg.d("TeamManagerPresenterImpl", "award:" + award);
                tribeId = result.getTribe_id();
                int talk = result.getTalk();
                Logg.d("TeamManagerPresenterImpl", "tribeId:" + tribeId);
                // The tribe id and talk flag are saved in shared preferences as well as given to
                // the view.
                SharedPreferenceUtil.setTeamChatId(tribeId);
                SharedPreferenceUtil.setTeamChat(talk);
                view.setHelpIconVisible(talk);

                //显示是否由初始页面转换到首页
                if (total == 0) {
                    Bundle bundle = new Bundle();
                    // A zero total means there is no team yet, so the initial fragment replaces
                    // this screen with an empty bundle. The member block below still runs
                    // afterwards.
                    activity.replaceFragment(new TeamInitFragment(), bundle, false);
                } else {
                    String teamTypeName = getTeamTypeName(rank);
                    // 显示团队标题
                    view.setInvitedText(teamTypeName);
                    // 显示团队信息
                    view.showNotice(result.getDescription());
                    // 显示团队资金
                    view.showTotal(result.getTeam_ztje());

                    // 退出团队提示和申请加入提示。
                    popups = result.getPupopList();
                    int nums = HelperUtils.getListSize(popups);
                    if (nums > 0) {
                        // Only the first popup's user and team ids go to the view, even when
                        // several popups exist.
                        String userId = popups.get(0).getUser_id();
                        String teamId = popups.get(0).getTeam_id();
                        view.setUserId(userId);
                        view.setTeamId(teamId);
                        // Only rank 2 reacts to popups. If any quit popups exist they are shown
                        // and applications are not shown here, so quitOtherTeams is the path that
                        // later reaches showPendingApply.
                        if (rank == 2) {
                            List<Popup> quitPopups = activity.filterPopups(popups, "quit");
                            if (HelperUtils.getListSize(quitPopups) > 0)
                                showQuitNotice(quitPopups);
                            else
                                showPendingApply();
                        }
                    }
                }

                // 显示团队信息
                if (HelperUtils.getListSize(members) > 0) {
                    // showTeamInfo sets memberAmount, which the cap in handleApplication relies
                    // on.
                    showTeamInfo(members);
                    view.showMembers(members, rank);
                }
            }


            @Override
            public void onServerError(String str, int code) {
                // Both failure paths only hide the loading state, so the cached fields keep the
                // values from the previous load.
                view.hideLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                view.hideLoading();
            }

        });
    }

    @Override
    public void doAction(String action, String userId, String teamId) {
        // The repository takes the team id before the user id. Success and network errors give no
        // feedback; only a server error shows a toast.
        repository.doManagerAction(action, teamId, userId, new PermitCallback() {
            @Override
            public void onPermit(RespondPermit data) {
            }

            @Override
            public void onServerError(String str, int code) {
                ToastUtils.makeErrorText(str);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    @Override
    public void showTipDialog() {
        if (tips != null) {
            // The dialog is built only when the last load supplied tips.
            dialog = TeamDialog.showHelper(10, tips.getTitle(), tips.getContent());
            dialog.show(activity.getFragmentManager(), "name");
        }
    }

    @Override
    public void handleApplication(final int position, final String action, String userId, String teamId) {
        Logg.d("TeamManagerPresenterImpl", "position:" + position);
        repository.doManagerAction(action, teamId, userId, new PermitCallback() {
            @Override
            public void onPermit(RespondPermit data) {
                // The row at position is removed on any success, but a member is added only for
                // the "permit" action.
                view.showRemoveResult(position);
                if ("permit".equals(action)) {
                    members.add(data.getInfo());
                    view.showMembers(members, rank);
                    total += 1;
                    // Example: memberAmount 10, total 9 becomes 10; total 10 becomes 11 and is
                    // clamped back to 10. With memberAmount still 0 the count drops to 0.
                    total = total > memberAmount ? memberAmount : total;
                    view.showMemberCount(total, memberAmount);
                }
                // applyCount counts the applications still listed. The dialog closes once the
                // last one has been handled.
                applyCount--;
                // Using <= 0 means the dialog also closes if the count has already gone negative.
                if (applyCount <= 0) {
                    view.dismissApplyDialog();
                }
            }

            @Override
            public void onServerError(String str, int code) {
                Logg.d("TeamManagerPresenterImpl", "code:" + code + ",str:" + str);
                // Server code 10014 shows its message in a remove dialog; any other code shows a
                // toast.
                if (code == 10014)
                    view.showRemoveDialog(str);
                else
                    ToastUtils.makeErrorText(str);
                // A negative position names no row, so no row is removed and applyCount stays
                // unchanged.
                if (position >= 0) {
                    view.showRemoveResult(position);
                    applyCount--;
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Logg.e("TeamManagerPresenterImpl", volleyError.toString());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

        });
    }

    @Override
    public void quitOtherTeams() {
        // 执行退出其它团队
        repository.quitAllTeams(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                showPendingApply();
            }

            @Override
            public void onServerError(String str, int code) {
                ToastUtils.makeErrorText(str);
                showPendingApply();
            }

            @Override
            public void onError(VolleyError volleyError) {
                showPendingApply();
            }
        });
    }

    @Override
    public void checkReward() {
        repository.getTeamReward(new ResultCallback<RespondReward>() {
            @Override
            public void onResult(RespondReward obj) {
                int len = HelperUtils.getListSize(obj.getLog());
                // The welfare screen opens unless the level is negative and the log is empty.
                // Example: level -1 with 0 entries shows the toast, and level -1 with 2 entries
                // opens welfare.
                if (obj.getLevel() < 0 && len == 0) {
                    ToastUtils.makeErrorText("未达到标准");
                } else {
                    view.openWelfare();
                }
            }

            @Override
            public void onServerError(String str, int code) {
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    @Override
    public String getAward() {
        return award;
    }

    @Override
    public String getCharts() {
        return charts;
    }

    private String getTeamTypeName(int type) {
        String data = "";
        if (type == 1) {
            data = "邀请好友入队";
        } else {
            data = "管理队伍";
        }
        return data;
    }

    private void showHeadImage(TeamBean.ImagesBean data) {
        if (data != null)
            view.loadHeadImage(data.getHead());
    }

    /**
     * Only the first entry supplies team id, name and capacity. If that entry is null, name and id
     * reach the view as null and memberAmount keeps its old value.
     */
    private void showTeamInfo(List<TeamBean.ListBean> data) {
        String teamId = null;
        String teamName = null;
        TeamBean.ListBean fields = data.get(0);
        if (fields != null) {
            teamId = fields.getTeam_id();
            teamName = fields.getTeam_name();
            memberAmount = fields.getMember_amount();
        }
        // 团队名
        view.setNameText(teamName);
        // 团队id
        view.setNumberText(teamId);
        view.showMemberCount(total, memberAmount);
    }

    private void showPendingApply() {
        // Reads the popups cached by the last loadTeamInfo.
        List<Popup> popupData = activity.filterPopups(popups, "apply");
        int nums = HelperUtils.getListSize(popupData);
        // The count is stored even when it is 0, which resets the counter used by
        // handleApplication.
        applyCount = nums;
        // One application shows a helper dialog built from its name and phone. Several are passed
        // to the view as a list, and none shows nothing.
        if (nums == 1) {
            String name = popupData.get(0).getRealname();
            String phone = popupData.get(0).getPhone();
            String str = activity.getString(R.string.team_manager_delete, name, phone);
            view.showHelperDialog(str, "申请加入您的队伍");
        } else if (nums > 1) {
            view.showPopups(popupData);
        }
    }

    // 显示退出队伍提示
    private void showQuitNotice(List<Popup> data) {
        int len = HelperUtils.getListSize(data);
        if (len > 0) {
            // Only the first quit popup's id is passed to the view, whatever the count.
            popupId = data.get(0).getId();
            view.setQuitPopupId(popupId);
            String str = "";
            if (len == 1) {
                str = activity.getResources().getString(R.string.team_manager_delete, data.get(0).getRealname(), data.get(0).getPhone());
            } else {
                // Each popup gives one formatted line, with newlines only between lines. Example:
                // three popups give three lines and two newlines.
                StringBuilder temp = new StringBuilder("");
                for (int i = 0; i < len; i++) {
                    temp.append(activity.getResources().getString(R.string.team_manager_delete, data.get(i).getRealname(), data.get(i).getPhone()));
                    if (i != len - 1)
                        temp.append("\n");
                }
                str = temp.toString();
            }
            view.showRemindDialog(len, str, "已离开您的队伍");
        }
    }

}
