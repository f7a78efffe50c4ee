/*
 * Runs the team start screen. It binds views, asks a TeamInfoPresenterImpl for team info and draws
 * what comes back through the TeamManageView callbacks, which also fill the URL and amount fields
 * that later clicks read. initData has to run before any click, because the create and search
 * handlers read the presenter that it builds. Each dialog is opened with an integer code, and the
 * two tag switches send that code on to revoke, reload, the invited list or MainActivity. The
 * static needRefresh flag decides whether the data reloads when the fragment comes back from
 * hidden.
 */
package com.telrano.licaiwang168.content.team.init;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.team.TeamInvitedFragment;
import com.telrano.licaiwang168.content.team.TeamManagerFragment;
import com.telrano.licaiwang168.content.team.callback.ItemActionCallback;
import com.telrano.licaiwang168.content.team.search.TeamSearchFragment;
import com.telrano.licaiwang168.content.team.presenter.TeamInfoPresenterImpl;
import com.telrano.licaiwang168.content.team.view2.TeamManageView;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.TeamInfoListener;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TeamDialog;

/**
 * Start page of the team flow and the view for TeamInfoPresenterImpl. Codes passed to TeamDialog
 * come back as tags in onClick and onCancel, so a code and its case there must change together.
 */
public class TeamInitFragment extends BaseFragment implements View.OnClickListener, ItemActionCallback, TeamManageView, TeamInfoListener {
    private View backView;
    private TextView titleText;

    /**
     * setHasTeam shows exactly one of applyTeamLayout and unAddTeamLayout and hides the other.
     */
    private TextView teamIdText;
    private Button revokeButton;
    private View applyTeamLayout;
    private View unAddTeamLayout;
    private Button understandButton;
    private View createLayout;
    private View searchLayout;

    private ImageView createImage;
    private ImageView searchImage;
    private ImageView topImage;
    private ImageView bonusesImage;

    /**
     * Built in initImageOptions before loadTeamData runs, so every image callback from the
     * presenter finds it set.
     */
    private DisplayImageOptions imageOptions;
    private TextView numberText;

    private TeamActivity teamActivity;
    /**
     * The dialog field holds only the latest dialog. remindDialog is kept apart so
     * showFullTeamDialog can close an earlier full-team notice without touching other dialogs.
     */
    private TeamDialog dialog;
    private TeamDialog remindDialog;

    private LoadingDialog loadingDialog;

    /**
     * These four strings are null until the matching presenter callback sets them. inviteUrl feeds
     * removeApply, teamAmount feeds revokeApply, and the other two go into the search bundle or
     * the reward page.
     */
    private String inviteUrl;
    private String teamAmount;
    private String numberImageUrl;
    private String rewardUrl;

    /**
     * Static, so every instance shares it. It starts true, and onHiddenChanged reloads only while
     * it is true.
     */
    public static boolean needRefresh = true;
    /**
     * Null until loadTeamData runs, and replaced by each later call. The create and search clicks
     * read its beans without a null check.
     */
    private com.telrano.licaiwang168.content.team.view.TeamInfoView teamPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a TeamActivity. A different host throws
        // ClassCastException here. The activity is used later for fragment managers, finish and
        // resources.
        teamActivity = (TeamActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks up views here. Listeners, header text and content are set later in initData.
        View view = inflater.inflate(R.layout.fragment_team_init, container, false);

        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backView = view.findViewById(R.id.head_rl_back);

        createLayout = view.findViewById(R.id.team_ll_create);
        searchLayout = view.findViewById(R.id.team_ll_search);

        topImage = (ImageView) view.findViewById(R.id.team_img_top);

        understandButton = (Button) view.findViewById(R.id.team_btn_understand);
        applyTeamLayout = view.findViewById(R.id.team_ll_apply_team);
        unAddTeamLayout = view.findViewById(R.id.team_ll_un_add_team);
        revokeButton = (Button) view.findViewById(R.id.team_manager_btn_revoke);
        numberText = (TextView) view.findViewById(R.id.team_manager_txt_number);

        createImage = (ImageView) view.findViewById(R.id.team_init_img_create);
        searchImage = (ImageView) view.findViewById(R.id.team_init_img_search);
        bonusesImage = (ImageView) view.findViewById(R.id.team_img_bonuses);
        teamIdText = (TextView) view.findViewById(R.id.team_manager_txt_team_id);

        return view;
    }

    @Override
    public void initData() {
        // The loading dialog goes up before the request starts. Only hideLoading, through
        // dismissLoading, takes it down here.
        showLoading();

        // Image options come before loadTeamData, so image callbacks that arrive early already
        // have them.
        initImageOptions();
        setupHead();
        bindClicks();
        loadTeamData();
    }

    private void bindClicks() {
        // Only these six views get listeners. Create and search react through their layouts, not
        // through createImage or searchImage.
        understandButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        revokeButton.setOnClickListener(this);
        topImage.setOnClickListener(this);
    }

    private void setupHead() {
        backView.setVisibility(View.VISIBLE);
        titleText.setText(R.string.team_financing);
    }

    private void initImageOptions() {
        // Memory and disk caching let the repeated loads on each refresh reuse images already
        // fetched for the same URL.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
    }


    /**
     * Each call builds a new presenter, dropping the old one together with its create and find
     * beans, and then asks it to load team info again.
     */
    public void loadTeamData() {
        teamPresenter = new TeamInfoPresenterImpl(teamActivity, this);
        teamPresenter.loadTeamInfo();
    }

    /**
     * Called here with 5 (create) or 6 (invite). For 6, onClick opens the invited list and
     * onCancel reloads, while 5 has no case in either switch.
     */
    public void showCreateDialog(int code) {
        dialog = TeamDialog.newInstance(code);
        dialog.setITeamName(this);
        dialog.show(teamActivity.getFragmentManager(), "name");
    }

    /**
     * Used with code 15, so a confirm reaches revokeApply. The listener here is set through
     * setOnDialogClick instead of setITeamClick.
     */
    public void showRemoveDialog(int code, String text) {
        dialog = TeamDialog.remove(code, text, "");
        dialog.setOnDialogClick(this);
        dialog.show(teamActivity.getFragmentManager(), "name");
    }

    /**
     * Each call makes a new LoadingDialog and overwrites the field. A touch outside the dialog
     * does not close it.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(teamActivity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only to the first back press (repeatCount 0), so a held key cancels the
                // "TeamApi" requests and finishes the activity just once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(teamActivity).onCancelTag("TeamApi");
                    teamActivity.finish();
                }

                // Returning false leaves the key unconsumed, so the dialog's own back handling
                // still runs.
                return false;
            }
        });

        loadingDialog.show();
    }

    private void dismissLoading() {
        // Does nothing when no dialog was made or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                teamActivity.finish();
                break;
            case R.id.team_img_top:
            case R.id.team_btn_understand:
                // rewardUrl stays null until setRewardUrl, so a tap before that does nothing. The
                // page title is passed as an empty string.
                if (!TextUtils.isEmpty(rewardUrl)) {
                    HuiFuWebViewActivity.startWebsite(teamActivity, "", rewardUrl);
                }
                break;
            case R.id.team_ll_create:
                // A create bean with status 1 opens dialog 5. Any other status opens dialog 25
                // with the bean's message, and confirming 25 goes back to MainActivity.
                if (teamPresenter.getCreateBean().getStatus() == 1) {
                    showCreateDialog(5);
                } else {
                    showApplyDialog(25, teamPresenter.getCreateBean().getMsg(), "");
                }
                break;
            case R.id.team_ll_search:
                // Status 1 allows searching. Dialog 24 only informs, since onClick has no case
                // for it.
                if (teamPresenter.getFindBean().getStatus() == 1) {
                    openSearch();
                } else {
                    showApplyDialog(24, teamPresenter.getFindBean().getMsg(), "");
                }
                break;
            case R.id.team_manager_btn_revoke:
                showRemoveDialog(15, "确定撤销申请？");
                break;
        }
    }

    /**
     * Every caller in this class passes an empty url. This dialog uses the tag "TeamInitFragment",
     * while the others use "name".
     */
    private void showApplyDialog(int current, String remind, String url) {
        dialog = TeamDialog.applyAndQuit(current, remind, url);
        dialog.setITeamClick(this);
        dialog.show(teamActivity.getFragmentManager(), "TeamInitFragment");
    }

    /**
     * The search fragment is added while this one is hidden. Both URLs go in under fixed keys, and
     * they are null if the presenter never set them.
     */
    private void openSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("Team_Reward_Url", rewardUrl);
        bundle.putString("Number_Image_Url", numberImageUrl);
        teamActivity.addHideFragment(this, new TeamSearchFragment(), bundle, "TeamInitFragment");
    }

    /**
     * Sends the amount stored by the last showTeamInfo, which is null if that callback has not
     * happened yet.
     */
    private void revokeApply() {
        showLoading();
        teamPresenter.revokeApply("revoke", teamAmount);
    }

    /**
     * Shared by confirm on 7 and 23 and by cancel on 8, all passing the inviteUrl last given to
     * setInviteUrl.
     */
    private void reloadAfterAction() {
        teamPresenter.removeApply(inviteUrl);
    }

    /**
     * The object argument is ignored. Only the action reaches the presenter's fetchMessage.
     */
    @Override
    public void onTeamInfo(String action, String object) {
        teamPresenter.fetchMessage(action);
    }

    @Override
    public void loadTopImage(String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, topImage, imageOptions);
    }

    /**
     * Ignores url and reloads through the current presenter, without a new one and without the
     * loading dialog.
     */
    @Override
    public void refreshData(String url) {
        teamPresenter.loadTeamInfo();
    }

    /**
     * These four callbacks are empty, so text sent to them never appears. Only showErrorToast2
     * shows text.
     */
    @Override
    public void showMessage(String text) {
    }

    @Override
    public void showNotice(String text) {

    }

    @Override
    public void showWarning(String text) {

    }

    @Override
    public void showError(VolleyError error) {

    }

    @Override
    public void showRemovedDialog(int code, String url) {
        // Confirm and cancel come back through onClick and onCancel with this code.
        dialog = TeamDialog.remove(code, "您已被移出", url);
        dialog.setITeamClick(this);
        dialog.show(teamActivity.getFragmentManager(), "name");
    }

    @Override
    public void setInviteUrl(String url) {
        this.inviteUrl = url;
    }

    @Override
    public void showFullTeamDialog() {
        // Closes a reminder that is still visible before opening a new one, so repeated full-team
        // reports do not stack. Confirming 23 reloads through reloadAfterAction.
        if (remindDialog != null && remindDialog.isVisible()) {
            remindDialog.dismiss();
        }
        remindDialog = TeamDialog.remove(23, "您申请的队伍已满员\n请联系队长增加上限或调整队伍", "");
        remindDialog.setITeamClick(this);
        remindDialog.show(teamActivity.getFragmentManager(), "name");
    }

    @Override
    public void loadCreateImage(String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, createImage, imageOptions);
    }

    @Override
    public void loadSearchImage(String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, searchImage, imageOptions);
    }

    @Override
    public void loadBonusesImage(String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, bonusesImage, imageOptions);
    }

    @Override
    public void setRewardUrl(String url) {
        this.rewardUrl = url;
    }

    /**
     * The url is ignored. This only opens dialog 6.
     */
    @Override
    public void showInviteDialog(String url) {
        showCreateDialog(6);
    }

    @Override
    public void showErrorToast2(String text) {
        ToastUtils.makeErrorText(text);
    }

    @Override
    public void setNumberImageUrl(String url) {
        this.numberImageUrl = url;
    }

    /**
     * Replaces the body container's content rather than hiding this fragment.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state.
     */
    @Override
    public void openManager() {
        replaceFragment(new TeamManagerFragment());
    }

    /**
     * Keeps amount for a later revoke. number goes straight into numberText, and amount is
     * formatted through R.string.team_amount into teamIdText.
     */
    @Override
    public void showTeamInfo(String number, String amount) {
        this.teamAmount = amount;
        numberText.setText(number);
        teamIdText.setText(teamActivity.getResources().getString(R.string.team_amount, amount));
    }

    @Override
    public void setHasTeam(boolean flag) {
        if (flag) {
            applyTeamLayout.setVisibility(View.VISIBLE);
            unAddTeamLayout.setVisibility(View.GONE);
        } else {
            applyTeamLayout.setVisibility(View.GONE);
            unAddTeamLayout.setVisibility(View.VISIBLE);
        }
    }

    private void replaceFragment(Fragment fragment) {
        teamActivity.getSupportFragmentManager().beginTransaction().replace(teamActivity.getBodyContainerId(), fragment).commitAllowingStateLoss();
    }

    public static boolean getNeedRefresh() {
        return needRefresh;
    }

    public static void setNeedRefresh(boolean needRefresh) {
        TeamInitFragment.needRefresh = needRefresh;
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Passes Rank 2 and adds the invited list over this fragment, which is hidden.
     */
    private void openInvited() {
        Bundle bundle = new Bundle();
        bundle.putInt("Rank", 2);
        teamActivity.addHideFragment(this, new TeamInvitedFragment(), bundle, "TeamInitFragment");
    }

    @Override
    public void onClick(View view, int tag) {
        // Codes 5 and 24, and any code not listed, fall through with no action. 7 can only come
        // from the code the presenter passes to showRemovedDialog.
        switch (tag) {
            case 6:
                openInvited();
                break;
            case 7:
                reloadAfterAction();
                break;
            case 15:
                revokeApply();
                break;
            case 23:
                reloadAfterAction();
                break;
            case 25:
                // type_quit 3 is the only extra this class puts on the MainActivity intent.
                Intent intent = new Intent(teamActivity, MainActivity.class);
                intent.putExtra("type_quit", 3);
                teamActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCancel(View view, int tag) {
        // Cancel on 6 brings the loading dialog back and builds a new presenter. 8 can only arrive
        // through showRemovedDialog's code.
        switch (tag) {
            case 6:
                showLoading();
                loadTeamData();
                break;
            case 8:
                reloadAfterAction();
                break;
        }
    }

    @Override
    public void onClickWithData(View view, int tag, Object object) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when becoming visible and the shared flag is set. This reload builds a new
        // presenter but shows no loading dialog.
        if (!hidden && getNeedRefresh()) {
            loadTeamData();
        }
        super.onHiddenChanged(hidden);
    }
}
