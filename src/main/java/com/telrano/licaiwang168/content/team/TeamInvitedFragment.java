/*
 * Runs the team invitation and management screen for a member or an admin. It reads the rank and
 * an optional team JSON from the arguments and inflates the views; initData then builds a
 * presenter that loads team info and sends it back through the TeamListView callbacks (team id,
 * name, notice, members, share content and images). User actions open TeamDialog variants, and
 * their results return through the listener interfaces this class implements: name edits reach
 * onTeamInfo, platform choices reach onPlatformSelected, and delete or quit confirmations reach
 * onClick(View, int). Shared fields link these steps: inviteType chooses the share content and URL
 * parameter, and selectedPosition and memberUserId carry the tapped member through to the
 * confirmed delete.
 */
package com.telrano.licaiwang168.content.team;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.team.callback.ItemActionCallback;
import com.telrano.licaiwang168.content.team.presenter.TeamInvitedPresenterImpl;
import com.telrano.licaiwang168.content.team.view2.TeamListView;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.listener.SharePlatformListener;
import com.telrano.licaiwang168.listener.TeamInfoListener;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedShare;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TeamDialog;

import java.util.List;

/***
 * 邀请人团队
 */

public class TeamInvitedFragment extends BaseFragment implements View.OnClickListener, ItemActionCallback, TeamListView, SharePlatformListener, TeamInfoListener, ItemClickListener {

    /**
     * Used as the log tag and as the fragment tag for every TeamDialog shown here.
     */
    private final static String TAG = "TeamInvitedFragment";
    private View backView;
    private TextView titleText, teamNameText, teamNumberText, memberSizeText, totalText, noticeText;
    private Button updateButton, understandButton;
    private ListView memberList;
    private View addLayout, recruitLayout;
    private ImageView addImage, invitedImage, helpImage;
    /**
     * Created in setupHeader; the presenter's setMemberType and showMembers callbacks write into
     * it, so it must exist before they arrive.
     */
    private TeamManagerAdapter adapter;
    private int rank;//  1：成员，2：管理员
    /**
     * Created lazily by showLoading and reused afterwards, so repeated showLoading calls show the
     * same dialog again rather than stacking new ones.
     */
    private LoadingDialog loadingDialog;
    /**
     * Last known team name and description. setTeamName and showNotice fill them from loaded data,
     * onTeamInfo overwrites them with user edits, and showInviteDialog displays them.
     */
    private String newTeamName, newDescription;
    private int selectedPosition;//选中的成员的位置
    private String memberUserId;//选中成员的用户id
    /**
     * Set to 1 by the invite row and 2 by the recruit row in onClick. shareToPlatform reads it to
     * pick inviteShare with the invited code, or teamShare with the team id; any other value makes
     * sharing do nothing.
     */
    private int inviteType;//分享给谁
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * Filled only by readArguments, and only when a non-empty "From_List" string is present;
     * otherwise it stays null.
     */
    private TeamBean teamBean;
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * TeamActivity; any other host throws ClassCastException.
     */
    private TeamActivity activity;

    /**
     * Stays null until the presenter calls setTeamId. The update button does nothing until then,
     * and the share, quit and delete requests use whatever value it holds.
     */
    private String teamId;//团队id
    /**
     * Rule page address from setRuleUrl, opened by the understand button; before that callback it
     * is null.
     */
    private String helpUrl;
    private TeamDialog teamDialog;
    private TeamInvitedPresenterImpl presenter;
    private List<TeamBean.ListBean> members;

    /**
     * Share content for the invite and recruit flows, delivered by showInviteShare and
     * shareInvitation. While either is null, choosing a platform for that flow shares nothing.
     */
    private RespondInvitedShare inviteShare;
    private RespondInvitedShare teamShare;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host for context, fragment manager and back-stack calls made later by dialogs
        // and callbacks.
        this.activity = (TeamActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, before initData, so rank is known when setupHeader picks
        // the title and button visibility.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_invited, container, false);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backView = view.findViewById(R.id.head_rl_back);
        teamNameText = (TextView) view.findViewById(R.id.team_manager_txt_name);
        teamNumberText = (TextView) view.findViewById(R.id.team_manager_txt_number);
        updateButton = (Button) view.findViewById(R.id.team_manager_btn_update);
        addLayout = view.findViewById(R.id.team_ll_add);
        recruitLayout = view.findViewById(R.id.team_ll_recruit);
        memberSizeText = (TextView) view.findViewById(R.id.team_manager_txt_size);
        memberList = (ListView) view.findViewById(R.id.team_manager_list);
        understandButton = (Button) view.findViewById(R.id.team_btn_understand);
        addImage = (ImageView) view.findViewById(R.id.team_invited_img_add);
        invitedImage = (ImageView) view.findViewById(R.id.team_invited_img_invited);
        helpImage = (ImageView) view.findViewById(R.id.team_manager_img_help);
        totalText = (TextView) view.findViewById(R.id.team_manager_txt_total);
        noticeText = (TextView) view.findViewById(R.id.team_manager_txt_notice);
        return view;
    }

    /**
     * With no arguments, rank stays 0. That yields the admin title from getTitleText while
     * setupHeader still hides the update button, because both compare against different values.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            rank = arguments.getInt("Rank");
            String json = null;
            if (arguments.containsKey("From_List")) {
                json = arguments.getString("From_List");
            }
            // Only a non-empty string is parsed; a missing key or an empty value leaves teamBean
            // null rather than passing it to Gson.
            if (!TextUtils.isEmpty(json)) {
                teamBean = new Gson().fromJson(json, TeamBean.class);
            }
        }
    }

    @Override
    public void initData() {
        // Order matters: the presenter must exist before fetchTeamInfo calls it, and setupHeader
        // must create the adapter before the presenter's setMemberType and showMembers callbacks
        // reach it. The loading dialog opened here is closed in hideLoading.
        showLoading();
        createPresenter();
        setupImageOptions();
        setupHeader();
        bindClickListeners();
        fetchTeamInfo();
    }

    private void setupImageOptions() {
        buildImageOptions();
    }

    private void setupHeader() {
        titleText.setText(getTitleText());
        backView.setVisibility(View.VISIBLE);
        adapter = new TeamManagerAdapter();
        adapter.setListener(this);
        memberList.setAdapter(adapter);
        // Only rank 2 may rename the team; every other rank, including 0 from missing arguments,
        // hides the button.
        if (rank != 2) {
            updateButton.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        understandButton.setOnClickListener(this);// 了解组队福利
        updateButton.setOnClickListener(this);// 修改团队名称
        backView.setOnClickListener(this);//返回退出
        addLayout.setOnClickListener(this);//邀请朋友
        recruitLayout.setOnClickListener(this);//招募好友
        helpImage.setOnClickListener(this);
    }

    private void buildImageOptions() {
        // Images are cached in memory and on disk and rotated by EXIF data. The options are shared
        // by loadAddImage and loadInvitedImage, so both image callbacks depend on this running
        // first.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
    }

    private void fetchTeamInfo() {
        presenter.loadTeamInfo();
    }

    private void createPresenter() {
        presenter = new TeamInvitedPresenterImpl(activity, this);
    }

    private String getTitleText() {
        // Rank 1 gets the invite title; any other value, including 2 and 0, gets the manage title.
        return rank == 1 ? "邀请入队" : "管理队伍";
    }

    /***
     * 弹出提示对话框，并监听团队名称的修改
     */
    private void showTeamNameDialog(int type, String text) {
        teamDialog = TeamDialog.newInstance(type, text);
        teamDialog.setITeamName(this);
        teamDialog.show(activity.getFragmentManager(), TAG);
    }

    /***
     * 弹出分享到第三方平台的对话框
     */
    private void showShareDialog(int type, String text) {
        teamDialog = TeamDialog.newInstance(type, text);
        teamDialog.setSharePlatform(this);
        teamDialog.show(activity.getFragmentManager(), TAG);
    }

    /***
     * 弹出删除成员或者退出团队的确认对话框
     */
    private void showApplyAndQuitDialog(int addOrQuitNumber, String title, String message) {
        // The code given here (16 or 17) is handed back to onClick(View, int), where it chooses
        // the request.
        teamDialog = TeamDialog.applyAndQuit(addOrQuitNumber, title, message);
        teamDialog.setITeamClick(this);//添加点击监听，用于控制用户点击不同按钮而触发不同事件
        teamDialog.show(activity.getFragmentManager(), TAG);
    }

    /***
     * 显示加载对话框
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The back key only cancels requests tagged "TeamApi". The listener returns false, so
            // the key is not consumed and the dialog still handles it by default. Checking for
            // repeat count 0 means a held key cancels only once.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        NetWorkProxy.getInstance(activity).onCancelTag("TeamApi");
                    }
                    return false;
                }
            });
        }
        loadingDialog.show();
    }

    /***
     * 隐藏加载对话框
     */
    @Override
    public void hideLoading() {
        // Safe to call when nothing was ever shown: a null or already hidden dialog is left alone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /***
     * 不同控件的点击触发不同的事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.team_btn_understand:
                // Opens the rule page with helpUrl, which is null if setRuleUrl has not yet
                // arrived.
                HuiFuWebViewActivity.startWebsite(activity, "组队福利", helpUrl);
                break;
            case R.id.team_ll_add:
                // inviteType must be set before the dialog opens, because the platform choice
                // arrives later through onPlatformSelected and shareToPlatform reads it then.
                inviteType = 1;
                showShareDialog(3, "邀请好友加入168理财，增加队伍上限");//邀请
                break;
            case R.id.team_ll_recruit:
                inviteType = 2;
                showShareDialog(4, "招募168理财中的理财达人，一起赚大钱");//招募
                break;
            case R.id.team_manager_btn_update:
                // A null or empty teamId means team info has not loaded, so the edit dialog is not
                // opened.
                if (!TextUtils.isEmpty(teamId)) {
                    teamDialog = TeamDialog.newInstance(1);
                    teamDialog.setITeamName(this);
                    // The dialog opens filled with the last known name and description, kept by
                    // setTeamName, showNotice and onTeamInfo.
                    teamDialog.setUpdateTeam(teamDialog.new UpdateTeam(newTeamName, newDescription));
                    teamDialog.show(activity.getFragmentManager(), TAG);
                }
                break;
            case R.id.team_manager_img_help:
                presenter.showTipsDialog();
                break;
        }
    }

    public void onSharePlatformSelected(String platform) {

    }

    public void onTeamNameUpdateCancel(String text) {

    }

    @Override
    public void showInviteDialog(String text) {
        // Called by the presenter after an update succeeds. The header is redrawn from the values
        // stored in onTeamInfo, then dialog type 19 shows the result text.
        Logg.d(TAG, "mNewTeamName：" + newTeamName + ",mNewDescription:" + newDescription);
        // Raises the shared static flag so the manager screen knows its data changed.
        TeamManagerFragment.isRefresh = true;
        teamNameText.setText(newTeamName);
        noticeText.setText(activity.getString(R.string.team_notice, newDescription));
        showTeamNameDialog(19, text);
    }

    @Override
    public void showErrorToast2(String message) {
        // Errors are shown in a TeamDialog of type 20 rather than in a toast.
        showTeamNameDialog(20, message);
    }

    @Override
    public void showWarning(String text) {

    }

    @Override
    public void onTeamInfo(String teamName, String teamDesc) {
        // The new values are stored before the request is sent, so showInviteDialog can show them
        // once the presenter reports success.
        newTeamName = teamName;
        newDescription = teamDesc;
        // Loading is not shown before this request, unlike delete and quit.
        presenter.sendInvite(teamId, teamName, teamDesc);
    }

    /***
     * 分享到第三方平台监听
     */
    @Override
    public void onPlatformSelected(int type) {
        shareWithPermission(type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void shareWithPermission(int type) {
        // Sharing goes ahead at once if storage write access is already granted. Otherwise the
        // Grant library requests it, and the share runs only on grant; a denial shows a toast and
        // shares nothing.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    // The selected type is captured by the callback, so the share uses the
                    // platform chosen before the permission prompt.
                    shareToPlatform(type);
                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(activity, "拒绝权限，将导致分享功能无法使用", Toast.LENGTH_SHORT).show();
                }
            });
        } else {//已授权
            shareToPlatform(type);
        }

    }

    private void shareToPlatform(int type) {
        RespondInvitedShare shareBean = null;
        String urlSplit = null;
        String urlIdOrCode = null;
        // Invite links carry the user's stored invited code; recruit links carry the team id. Both
        // are appended as an extra query parameter.
        if (inviteType == 1) {//邀请好友
            shareBean = inviteShare;
            urlSplit = "&invited_code=";
            urlIdOrCode = SharedPreferenceUtil.getInvitedCode();
        } else if (inviteType == 2) {//招募好友
            shareBean = teamShare;
            urlSplit = "&team_id=";
            urlIdOrCode = teamId;
        }
        if (shareBean != null) {
            RespondInvitedShare.WeixinEntity weixin = shareBean.getWeixin();
            RespondInvitedShare.QqEntity qq = shareBean.getQq();
            String title = null;
            String text = null;
            String picUrl = null;
            String targetUrl = null;

            // Type 1 sends to a WeChat chat and type 2 to WeChat Moments, both from the weixin
            // entity and its friend text. Type 3 sends to QQ from the qq entity. Any other type,
            // or a null entity for the chosen platform, shares nothing.
            switch (type) {
                case 1:
                    if (weixin != null) {
                        title = weixin.getTitle();
                        text = weixin.getFriend();
                        picUrl = weixin.getImg();
                        String url = weixin.getUrl();
                        targetUrl = buildShareUrl(url, urlSplit, urlIdOrCode);
                        ShareUtils.shareToWechat(activity, title, text, picUrl, targetUrl, shareListener);
                    }
                    break;
                case 2:
                    if (weixin != null) {
                        title = weixin.getTitle();
                        text = weixin.getFriend();
                        picUrl = weixin.getImg();
                        String url = weixin.getUrl();
                        targetUrl = buildShareUrl(url, urlSplit, urlIdOrCode);
                        ShareUtils.shareToWechatMoments(activity, title, text, picUrl, targetUrl, shareListener);
                    }
                    break;
                case 3:
                    if (qq != null) {
                        title = qq.getTitle();
                        text = qq.getFriend();
                        picUrl = qq.getImg();
                        String url = qq.getUrl();
                        targetUrl = buildShareUrl(url, urlSplit, urlIdOrCode);
                        ShareUtils.shareToQq(activity, title, text, picUrl, targetUrl, shareListener);
                    }
                    break;
            }
        }
    }

    /**
     * Plain concatenation, for example "page?from=app" + "&team_id=" + "42" gives
     * "page?from=app&team_id=42". Java writes any null part as the text "null".
     */
    private String buildShareUrl(String shareUrl, String urlSplit, String urlIdOrCode) {
        return shareUrl + urlSplit + urlIdOrCode;
    }

    /***
     * 分享监听器
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, R.string.sharesdk_complete, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /***
     * 成员列表中删除成员或者退出队伍的回调
     * 要区分点击的是哪个Item
     * itemViewResId：点击的控件id，根据这个id来判断是删除成员，还是退出队伍
     * position：点击的item的位置，这个位置用于后续删除
     */
    @Override
    public void onItemClick(int itemViewResId, int position) {
        // position indexes the list given to setMemberList. The user id and position are kept
        // because the delete request is sent later, from onClick, after the user confirms.
        selectedPosition = position;
        // members must already have been set by setMemberList; if it is still null, or the
        // position is outside it, these lookups throw.
        memberUserId = members.get(position).getUser_id();
        String memberPhone = members.get(position).getPhone();
        String memberName = members.get(position).getRealname();
        switch (itemViewResId) {
            case R.id.item_team_img_close://删除成员
                // The codes 16 and 17 come back unchanged in onClick and decide whether a member
                // is deleted or the user quits.
                showApplyAndQuitDialog(16, activity.getResources().getString(R.string.team_to_revoke), activity.getResources().getString(R.string.team_manager_delete, memberName, memberPhone));
                break;
            case R.id.item_team_img_quit://退出团队
                showApplyAndQuitDialog(17, "确定放弃现金券福利退出队伍？", "24小时内将无法重新加入队伍");
                break;
        }
    }

    private void quitTeam() {
        // Sends the action "quit" with the current team id; success is expected to come back
        // through finishPage.
        presenter.quitTeam("quit", teamId);
    }

    private void deleteMember() {
        // Uses selectedPosition and memberUserId saved by the last onItemClick.
        presenter.deleteInvite(selectedPosition, "delete", teamId, memberUserId);
    }

    /**
     * 确认删除成员或者退出团队的回调
     */
    @Override
    public void onClick(View view, int addOrQuitNumber) {
        // Loading is shown before either request; hideLoading hides it. Codes other than 16
        // or 17 leave it showing.
        showLoading();
        switch (addOrQuitNumber) {
            case 16:
                deleteMember();
                break;
            case 17://退出团队
                quitTeam();
                break;
        }
    }


    @Override
    public void onCancel(View view, int addOrQuitNumber) {
    }

    @Override
    public void onClickWithData(View v, int addOrQuitNumber, Object data) {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showMessage(String error) {
        // Errors are only logged here; nothing is shown to the user.
        Logg.e(TAG,error);
    }

    @Override
    public void showError(VolleyError error) {
        Logg.e(TAG,error.toString());
    }

    public void onRequestFinished() {
        // Hides the dialog opened by initData or by a delete or quit confirmation.
        hideLoading();
    }

    @Override
    public void setTeamId(String id) {
        teamId = id;
    }

    @Override
    public void setRuleUrl(String url) {
        helpUrl = url;
    }

    @Override
    public void setMemberType(int memberType) {
        // Forwards the mode the presenter chose to the adapter, which decides how the rows look.
        adapter.setMode(memberType);
    }

    @Override
    public void showMembers(List<TeamBean.ListBean> list) {
        adapter.setItems(list);
    }

    @Override
    public void setTeamName(String teamName) {
        newTeamName = teamName;
        // Also stored in newTeamName, so the edit dialog opens with the name loaded from the
        // server.
        teamNameText.setText(teamName);
    }

    @Override
    public void setTeamNumber(String number) {
        teamNumberText.setText(activity.getString(R.string.team_amount, number));
    }

    @Override
    public void showMemberLimit(int members, int limit) {
        // Both numbers go into the format string, for example 3 members with a limit of 10 fill
        // the team_amount_member resource with 3 and 10.
        memberSizeText.setText(activity.getString(R.string.team_amount_member, members, limit));
    }

    @Override
    public void loadAddImage(String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, addImage, imageOptions);
    }

    @Override
    public void loadInvitedImage(String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, invitedImage, imageOptions);
    }

    @Override
    public void loadBonusesImage(String url) {
        // This screen has no bonuses image.
    }

    @Override
    public void setMemberList(List<TeamBean.ListBean> list) {
        // This is the list onItemClick indexes; it is kept apart from the list passed to
        // showMembers, so both must describe the same rows for positions to match.
        members = list;
    }

    @Override
    public void showInviteShare(RespondInvitedShare inviteShare) {
        this.inviteShare = inviteShare;
    }

    @Override
    public void shareInvitation(RespondInvitedShare titleShare) {
        this.teamShare = titleShare;
    }

    @Override
    public void finishPage() {
        // Raises the refresh flag before leaving, so the previous screen can reload after the user
        // quits.
        TeamManagerFragment.isRefresh = true;
        activity.popBackStack();
    }

    @Override
    public void onMembershipChanged() {
        TeamManagerFragment.isRefresh = true;
    }

    @Override
    public void setTotalText(String amount) {
        totalText.setText(activity.getString(R.string.team_amount_total, amount));
    }

    @Override
    public void showNotice(String notice) {
        // Stored as the current description so a later rename keeps it as the dialog's starting
        // text.
        newDescription = notice;
        noticeText.setText(activity.getString(R.string.team_notice, notice));
    }

    @Override
    public void refreshMembers() {
        // Reloads through the same presenter call used by initData, but without showing the
        // loading dialog first.
        presenter.loadTeamInfo();
    }
}
