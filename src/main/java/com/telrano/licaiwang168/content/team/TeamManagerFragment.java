/*
 * Runs the team management screen: it inflates the views, builds a presenter with this fragment as
 * its view, and receives the loaded team through TeamHomeView callbacks that fill the header,
 * member list, totals and notice. Values from a load (user id, team id, rank, the team object) are
 * kept in fields so later clicks can use them. Dialogs made by TeamDialog report back through
 * ItemActionCallback, and their option codes lead to the presenter's doAction, handleApplication
 * or quitOtherTeams. A static flag lets this screen reload the team when it is shown again.
 */
package com.telrano.licaiwang168.content.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.team.callback.ItemActionCallback;
import com.telrano.licaiwang168.content.team.presenter.TeamManagerPresenter;
import com.telrano.licaiwang168.content.team.presenter.TeamManagerPresenterImpl;
import com.telrano.licaiwang168.content.team.view2.TeamHomeView;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.Popup;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TeamDialog;

import java.util.List;

/**
 * 投资团队管理界面
 */
public class TeamManagerFragment extends BaseFragment implements View.OnClickListener, ItemActionCallback, TeamHomeView {
    private TeamActivity teamActivity;


    private TextView tvHeadTitle;
    private View ivHeadBig;
    private View ivHeadSmall;
    private ImageView ivHead;
    private ImageView ivHelp;
    private Button btnInvite;
    private Button btnTuiJian;
    private TextView tvName;
    private TextView tvNumber;
    private ListView lvTeamMember;
    private TextView tvTeamSize;
    private Button btnRank;
    private TextView tvAmountTotal;
    private TextView tvNotice;


    /**
     * Holds the last dialog from showRemindDialog or showApplyListDialog, which is the one
     * showRemoveResult writes to. The remove and helper dialogs use locals and are never stored
     * here.
     */
    private TeamDialog dialog;


    /**
     * Set by the presenter through setUserId, as teamId is through setTeamId. sendApplyAction does
     * nothing while either one is empty, but the help dialog's permit passes both on directly.
     */
    private String userId;

    private String teamId;


    /**
     * Set by setRank. It is given to the member adapter and, under the key Rank, to the invite
     * screen.
     */
    private int rank;

    /**
     * Each showLoading replaces this with a new dialog, so dismissLoading only closes the most
     * recent one.
     */
    private LoadingDialog pd;

    private String inviteUrl;
    private String rankUrl;

    private TeamMemberAdapter adapter;

    /**
     * Option from the last showRemindDialog call; onCancel reads it for option 17.
     */
    private int type;

    /**
     * Static, so it is shared by every instance. When true, showing this fragment again reloads
     * the team. showMembers clears it.
     */
    public static boolean isRefresh = false;


    private TeamManagerPresenter presenter;


    /**
     * Last team passed to showTeam. The invite button does nothing until it is set.
     */
    private TeamBean teamBean;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a TeamActivity. Dialog display, string
        // lookups and navigation all go through this reference.
        teamActivity = (TeamActivity) activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_team_manager, container, false);

        tvHeadTitle = (TextView) view.findViewById(R.id.head_txt_title);
        ivHeadBig = view.findViewById(R.id.head_rl_back);
        ivHeadSmall = view.findViewById(R.id.head_rl_more);
        ivHead = (ImageView) view.findViewById(R.id.head_ibtn);
        ivHelp = (ImageView) view.findViewById(R.id.team_manager_img_help);

        btnInvite = (Button) view.findViewById(R.id.team_manager_btn_invited);
        btnTuiJian = (Button) view.findViewById(R.id.team_manager_btn_welfare);

        tvHeadTitle = (TextView) view.findViewById(R.id.head_txt_title);
        tvName = (TextView) view.findViewById(R.id.team_manager_txt_name);
        tvNumber = (TextView) view.findViewById(R.id.team_manager_txt_number);
        lvTeamMember = (ListView) view.findViewById(R.id.team_manager_list);

        tvTeamSize = (TextView) view.findViewById(R.id.team_manager_txt_size);
        btnRank = (Button) view.findViewById(R.id.team_manager_btn_rank);

        tvAmountTotal = (TextView) view.findViewById(R.id.team_manager_txt_total);
        tvNotice = (TextView) view.findViewById(R.id.team_manager_txt_notice);
        return view;
    }

    /**
     * showMembers writes to adapter, which is only created by initAdapter after loadTeamInfo has been
     * requested. The team result must therefore not be delivered synchronously from loadTeamInfo.
     */
    @Override
    public void initData() {
        initPresenter();
        initAdapter();
        initHeader();
        initListener();
    }

    /**
     * The loading dialog is shown before the request so that hideLoading has one to close.
     * onHiddenChanged also runs this, and each run builds a new presenter.
     */
    private void initPresenter() {
        showLoading();
        presenter = new TeamManagerPresenterImpl(teamActivity, this);
        presenter.loadTeamInfo();
    }

    private void initAdapter() {
        adapter = new TeamMemberAdapter();
        lvTeamMember.setAdapter(adapter);
        initOptions();
    }

    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    /**
     * Universal Image Loader options: memory and disk caching, EXIF orientation, and plain bitmap
     * display.
     */
    private void initOptions() {
        options =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Both header areas are made visible. In onClick the back area finishes the activity and the
     * more area asks the presenter for the tip dialog.
     */
    private void initHeader() {
        tvHeadTitle.setText(R.string.team_financing);
        ivHeadBig.setVisibility(View.VISIBLE);
        ivHeadSmall.setVisibility(View.VISIBLE);
        ivHead.setBackgroundResource(R.drawable.question_nor);
    }


    private void initListener() {
        ivHeadBig.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        btnTuiJian.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        ivHeadSmall.setOnClickListener(this);
    }

    private void showLoading() {
        pd = new LoadingDialog(teamActivity);
        pd.setCanceledOnTouchOutside(false);
        // Only the first back-key event counts, not repeats, and it cancels requests tagged
        // TeamManagerFragment. Returning false lets the dialog handle the key as usual.
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(teamActivity).onCancelTag("TeamManagerFragment");
                }
                return false;
            }
        });
        pd.show();
    }

    private void dismissLoading() {
        // Does nothing when no dialog was created or the dialog is already closed.
        if (null != pd && pd.isShowing()) {
            pd.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                teamActivity.finish();
                break;
            case R.id.head_rl_more:
                presenter.showTipDialog();
                break;
            case R.id.team_manager_btn_rank:
                // 排行榜
                teamActivity.openRanking(presenter.getCharts());
                break;
            case R.id.team_manager_btn_welfare:
                // 领取福利
                presenter.checkReward();
                break;
            case R.id.team_manager_btn_invited:
                // 邀请好友
                if (null != teamBean) {
                    // The team travels as a Gson JSON string under From_List, and the rank as an
                    // int under Rank. This fragment is passed along with the tag
                    // TeamManagerFragment.
                    Bundle args0 = new Bundle();
                    args0.putInt("Rank", rank);
                    String teamStr = new Gson().toJson(teamBean);
                    args0.putString("From_List", teamStr);
                    teamActivity.addHideFragment(this, new TeamInvitedFragment(), args0, "TeamManagerFragment");
                }
                break;
        }
    }

    /**
     * Both the remind dialog's confirm (code 18) and its cancel with type 1 end here.
     */
    private void retry() {
        presenter.quitOtherTeams();
    }

    private void sendApplyAction(String action) {
        // TextUtils.isEmpty is true for null too, so the action is dropped until a team load has
        // set both ids.
        if (TextUtils.isEmpty(teamId) || TextUtils.isEmpty(userId))
            return;
        presenter.doAction(action, userId, teamId);
    }


    /**
     * 在线团队展示
     * @param data
     * @param rank
     */
    @Override
    public void showMembers(List<TeamBean.ListBean> data, int rank) {
        // Cleared here rather than when a load starts, so the flag stays set until member data
        // actually arrives.
        isRefresh = false;
        adapter.setItems(data, this.rank);
    }

    /**
     * 跟团用户ID
     * @param userId
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void setRuleUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }


    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public void openWelfare() {
        Bundle bundle = new Bundle();
        Logg.d("TeamManagerFragment", "mITeamManagerPresenter.getAward():" + presenter.getAward());
        // The award URL goes to TeamWelfareFragment under key url. That screen disables its reward
        // button when the URL is empty.
        bundle.putString("url", presenter.getAward());
        teamActivity.addHideFragment(this, new TeamWelfareFragment(), bundle, "TeamManagerFragment");
    }

    @Override
    public void showTotal(String amount) {
        // amount fills the format argument of team_amount_total.
        tvAmountTotal.setText(teamActivity.getString(R.string.team_amount_total, amount));
    }

    /**
     * 公告
     * @param notice
     */
    @Override
    public void showNotice(String notice) {
        tvNotice.setText(teamActivity.getString(R.string.team_notice, notice));
    }

    @Override
    public void refresh() {
        // Unlike initPresenter, this reloads without calling showLoading, so no loading dialog
        // appears on this path.
        presenter.loadTeamInfo();
    }


    @Override
    public void showWarning(String promt) {
    }


    @Override
    public void setHelpIconVisible(int visible) {
        // Only 1 shows the help icon. Any other value uses GONE, which also frees its layout
        // space.
        if (visible==1){
            ivHelp.setVisibility(View.VISIBLE);
        } else{
            ivHelp.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view, int option) {
        // Options are the codes passed to the TeamDialog factories: 11 comes from showHelperDialog
        // and 18 from showRemindDialog. Other codes are ignored.
        switch (option) {
            case 11:
                // Sends -1 where onClickWithData would send the dialog's option, and uses the ids
                // stored by the last team load.
                applyPopupAction(-1, "permit", teamId, userId);

                break;
            case 18:
                retry();
                break;
        }
    }

    @Override
    public void onCancel(View view, int option) {
        // Codes 8 and 11 refuse through sendApplyAction. For code 17, both branches end in
        // presenter.quitOtherTeams, because retry calls it too.
        switch (option) {
            case 8:
            case 11:
                sendApplyAction("refuse");
                break;
            case 17:
                if (type == 1) {
                    retry();
                } else {
                    presenter.quitOtherTeams();
                }
                break;
        }
    }

    @Override
    public void onClickWithData(View view, int option, Object object) {
        showLoading();
        // The object must be a Popup, or this throws ClassCastException. The team and user ids
        // come from the popup, not from the fragment's fields.
        Popup popup = (Popup) object;
        String teamId = popup.getTeam_id();
        String userId = popup.getUser_id();
        String doWhat = null;
        switch (view.getId()) {
            case R.id.item_apply_list_btn_sure:
                doWhat = "permit";
                break;
            case R.id.item_apply_list_btn_cancel:
                doWhat = "refuse";
                break;
        }

        // Only the sure and cancel buttons of an apply-list row set doWhat. Any other view leaves
        // it null, and nothing is sent.
        if (!TextUtils.isEmpty(doWhat)) {
            applyPopupAction(option, doWhat, teamId, userId);
        }
    }

    private void applyPopupAction(int option, String doWhat, String teamId, String userId) {
        presenter.handleApplication(option, doWhat, userId, teamId);
    }

    @Override
    public void onDismiss() {
        // When a dialog is dismissed, the team is loaded again, so the lists and counts show any
        // permits or refusals made in it.
        presenter.loadTeamInfo();
    }

    @Override
    public void showMessage(String message) {


    }

    @Override
    public void showError(VolleyError e) {
        // The error toast shows the VolleyError's toString text.
        ToastUtils.makeErrorText(e.toString());
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * type records the caller's option for onCancel. The dialog itself is always created with code
     * 18, which onClick maps to retry.
     */
    @Override
    public void showRemindDialog(int option, String content, String sign) {
        type = option;
        dialog = TeamDialog.applyAndQuit(18, content, sign);
        dialog.setITeamClick(this);
        dialog.show(teamActivity.getFragmentManager(), "name");
    }

    @Override
    public void showPopups(List<Popup> data) {
        // Code 12 is the option the apply-list dialog reports back with. onClickWithData forwards
        // it to handleApplication.
        showApplyListDialog(12, data);
    }

    @Override
    public void showRemoveDialog(String content) {
        // Code 23 has no case in onClick or onCancel, so this dialog's own choices trigger nothing
        // here; only onDismiss reloads.
        TeamDialog dialog = TeamDialog.remove(23, content, "");
        dialog.setITeamClick(this);
        dialog.show(teamActivity.getFragmentManager(), "name");
    }

    private void showApplyListDialog(int option, List<Popup> data) {
        dialog = TeamDialog.applyListDialog(option, data);
        dialog.setITeamClick(this);
        dialog.show(teamActivity.getFragmentManager(), "name");
    }

    @Override
    public void showHelperDialog(String title, String desc) {
        TeamDialog dialog = TeamDialog.showHelper(11, title, desc);
        dialog.setITeamClick(this);
        dialog.show(teamActivity.getFragmentManager(), "name");
    }

    @Override
    public void showTeam(TeamBean teamBean) {
        this.teamBean = teamBean;
    }

    @Override
    public void showRemoveResult(int size) {
        // A size of -1 leaves the dialog as it is. Any other size goes to updateApplyList on
        // whichever dialog was stored last, the remind dialog or the apply list.
        if (null != dialog && size != -1) {
            dialog.updateApplyList(size);
        }
    }

    @Override
    public void dismissApplyDialog() {
        // Closes whichever dialog the field holds, which can be the remind dialog if it was shown
        // after the apply list.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void setQuitPopupId(String popupId) {
        // The quit dialog's retry quits every other team, so the popup id is not needed here.
    }

    @Override
    public void loadHeadImage(String url) {
        // This screen has no head image.
    }

    @Override
    public void setInvitedText(String invitedText) {
        btnInvite.setText(invitedText);
    }


    @Override
    public void setNameText(String name) {
        tvName.setText(name);
    }

    @Override
    public void setNumberText(String number) {
        // number fills the format argument of team_amount.
        tvNumber.setText(teamActivity.getString(R.string.team_amount, number));
    }

    @Override
    public void showMemberCount(int onlineSize, int size) {
        // onlineSize and size fill team_amount_member's two format arguments in that order. For
        // example, 3 and 10 put 3 in the first slot and 10 in the second.
        tvTeamSize.setText(teamActivity.getString(R.string.team_amount_member, onlineSize, size));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The team reloads only when the fragment becomes visible and the static flag is set.
        // initPresenter then shows the loading dialog and builds a new presenter.
        if (!hidden && isRefresh) {
            initPresenter();
        }
        super.onHiddenChanged(hidden);

    }
}
