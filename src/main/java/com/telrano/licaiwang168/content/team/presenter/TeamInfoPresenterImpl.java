/*
 * Fetches the team index through TeamApi and turns it into calls on a TeamManageView: images, rule
 * URL, membership state and at most one removal or full-team dialog. loadTeamInfo also caches the
 * create and find beans, which getCreateBean and getFindBean return afterwards, so they give null
 * until a load has succeeded. revokeApply and fetchMessage each send a single request and report
 * the reply or its error text to the same view. The TeamActivity is shared for building the API,
 * filtering popups, and formatting strings and error messages.
 */
package com.telrano.licaiwang168.content.team.presenter;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.team.TeamApi;
import com.telrano.licaiwang168.content.team.callback.PermitCallback;
import com.telrano.licaiwang168.content.team.callback.ResultCallback;
import com.telrano.licaiwang168.content.team.callback.StringCallback;
import com.telrano.licaiwang168.content.team.view.TeamInfoView;
import com.telrano.licaiwang168.content.team.view2.TeamManageView;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.Popup;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.net.bean.respond.RespondPermit;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.tools.HelperUtils;

import java.util.List;

/**
 * 团队信息
 */
public class TeamInfoPresenterImpl extends PresenterBase implements TeamInfoView {
    /**
     * Built once per presenter from the activity; every request in this class goes through it.
     */
    private TeamApi model;
    private TeamManageView view;
    /**
     * Overwritten on each successful loadTeamInfo with the server's create section; stays null
     * before then.
     */
    private TeamBean.CreateBean createBean;
    /**
     * Same lifecycle as createBean, holding the find section.
     */
    private TeamBean.CreateBean findBean;
    private TeamActivity activity;

    public TeamInfoPresenterImpl(TeamActivity activity, TeamManageView view) {
        model = new TeamApi(activity);
        this.activity = activity;
        this.view = view;
    }

    /**
     * 加载团队信息
     */
    @Override
    public void loadTeamInfo() {
        // Each of the three callbacks below hides loading before doing anything else.
        model.getTeamIndex(new ResultCallback<TeamBean>() {

            @Override
            public void onResult(TeamBean bean) {
                view.hideLoading();

                view.setRewardUrl(bean.getRule_url());
                bindImages(bean.getImg());

                createBean = bean.getCreate();
                findBean = bean.getFind();

                // A total of 0 lets the apply list decide what is shown; any other total opens the
                // manager and ignores the apply list. For example, total 0 with one apply entry
                // sets hasTeam true and shows that entry's name and id, while total 0 with an
                // empty list only sets hasTeam false.
                if (bean.getTotal() == 0) {
                    List<TeamBean.ApplyListBean> applyList = bean.getApplyList();
                    boolean hasTeam = HelperUtils.getListSize(applyList) > 0 ? true : false;
                    view.setHasTeam(hasTeam);
                    if (hasTeam) {
                        // Only the first apply entry is displayed, even if several exist.
                        String teamNameString = applyList.get(0).getTeam_name(); // 团队名称
                        String teamId = applyList.get(0).getTeam_id();  // 团队ID
                        view.showTeamInfo(teamNameString, teamId);
                    }
                } else {
                    view.openManager();
                }

                // Popups are tried in a fixed order: "refuse" gives type 8, then "tichu" type 7,
                // then "full" type 23, and the first filter that returns entries wins. So a list
                // holding both a "tichu" and a "full" popup shows the removed dialog with type 7.
                if (HelperUtils.getListSize(bean.getPupopList()) > 0) {
                    List<Popup> popups = activity.filterPopups(bean.getPupopList(), "refuse");
                    int type = 8;
                    if (HelperUtils.getListSize(popups) == 0) {
                        type = 7;
                        popups = activity.filterPopups(bean.getPupopList(), "tichu");
                    }
                    if (HelperUtils.getListSize(popups) == 0) {
                        type = 23;
                        popups = activity.filterPopups(bean.getPupopList(), "full");
                    }
                    // If none of the three filters matched, no dialog is shown.
                    if (HelperUtils.getListSize(popups) > 0) {
                        String teamName = popups.get(0).getTeam_name();
                        // The popup's id feeds setInviteUrl, while its team_id becomes the second
                        // argument of the team_join text.
                        String teamId = popups.get(0).getId();
                        String zhuzhanshi = popups.get(0).getTeam_id();
                        view.setInviteUrl(teamId);
                        // Type 23 gets the full-team dialog with no text; types 7 and 8 get the
                        // removed dialog with the formatted message.
                        if (type == 23) {
                            view.showFullTeamDialog();
                        } else {
                            String format = activity.getString(R.string.team_join, teamName, zhuzhanshi);
                            view.showRemovedDialog(type, format);
                        }
                    }

                }


            }

            @Override
            public void onServerError(String msg, int code) {
                view.hideLoading();
                // Only the message reaches the user; the code is ignored.
                view.showErrorToast2(msg);
            }

            @Override
            public void onError(VolleyError error) {
                view.hideLoading();
                view.showError(error);
            }
        });
    }

    /**
     * Only the revoke action reports its result; loading is hidden in onComplete or on a transport
     * failure.
     */
    @Override
    public void revokeApply(final String action, String memberId) {
        model.doMemberAction(action, memberId, new StringCallback() {
            @Override
            public void onResult(String bean) {
                // The literal is compared against action, so a null action simply skips
                // refreshData.
                if ("revoke".equals(action)) {
                    view.refreshData(bean);
                }
            }

            @Override
            public void onServerError(String msg, int code) {
                view.showErrorToast2(msg);
            }

            @Override
            public void onError(VolleyError error) {
                // A transport failure skips onComplete, so loading is hidden here too.
                view.hideLoading();
                view.showErrorToast2(VolleyErrorHelper.getMessage(error, activity));
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void submitInvite(String teamID, String teamName, String reason) {
        model.doManagerAction(teamID, teamName, reason, new PermitCallback() {
            @Override
            public void onPermit(RespondPermit bean) {

            }

            @Override
            public void onServerError(String msg, int code) {

            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void removeApply(String teamId) {
        model.popTeam(teamId, new ResultCallback() {
            @Override
            public void onResult(Object bean) {
            }

            @Override
            public void onServerError(String msg, int code) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Sends the name to createTeam, then offers the invite dialog with the reply message, or shows
     * the server error text.
     */
    @Override
    public void fetchMessage(String name) {
        model.createTeam(name, new ResultCallback<RespondMsg>() {

            @Override
            public void onResult(RespondMsg bean) {
                view.showInviteDialog(bean.getMsg());
            }

            @Override
            public void onServerError(String msg, int code) {
                view.showErrorToast2(msg);
            }

            @Override
            public void onError(VolleyError error) {
                // Transport errors are turned into readable text by VolleyErrorHelper, using the
                // activity as context.
                view.showErrorToast2(VolleyErrorHelper.getMessage(error, activity));
            }
        });
    }

    /**
     * Returns the cached create section, or null if loadTeamInfo has not yet succeeded.
     */
    @Override
    public TeamBean.CreateBean getCreateBean() {
        return createBean;
    }

    @Override
    public TeamBean.CreateBean getFindBean() {
        return findBean;
    }

    /**
     * Does nothing when the image bean is null. The number image is passed to both loadBonusesImage and
     * setNumberImageUrl.
     */
    private void bindImages(TeamBean.ImagesBean bean) {
        if (bean != null) {
            view.loadTopImage(bean.getHead());
            view.loadCreateImage(bean.getCreat());
            view.loadBonusesImage(bean.getNumber());
            view.setNumberImageUrl(bean.getNumber());
            view.loadSearchImage(bean.getFind());
        }
    }

}
