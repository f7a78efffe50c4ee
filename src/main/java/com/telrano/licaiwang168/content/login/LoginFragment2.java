/*
 * Lets a user sign in again through a third-party account and then loads their profile before
 * sending them on. Views are bound in onCreateView, and initData reads the arguments and wires the
 * clicks. onStart redraws the last-login card and registers a result listener. A tap goes to
 * startOauth, which records loginType and starts the Umeng SDK flow. authListener passes the
 * returned token and id to requestLogin, which fills the shared params map and posts. A successful
 * login stores the session and chains into requestUserInfo, which caches the profile and picks the
 * next screen. onDestroyView then uses tagFlag and userInfoLoaded to decide which MainActivity
 * mode to open.
 */
package com.telrano.licaiwang168.content.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.phone.PhoneBindingActivity;
import com.telrano.licaiwang168.content.phone.PhoneBindingFragment;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondLogin;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.nav.AppInstallChecker;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Screen for a returning user. It shows the cached nickname and avatar plus buttons for QQ (type
 * 1), WeChat (type 2), Weibo (type 3) and a fourth entry (type 4) handled by
 * LoginZhongJinFragment.
 */
public class LoginFragment2 extends BaseFragment implements View.OnClickListener {
    public static final String TAG = LoginFragment2.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this fragment. It is set on each onCreateView,
     * and the SDK and network callbacks read it later.
     */
    private static LoginActivity loginActivity;
    private LoadingDialog loadingDialog;
    /**
     * Session id from the last successful login response, also written to SharedPreferenceUtil.
     */
    private String sessionId;
    private UMShareAPI shareAPI;
    private ImageView avatarView;
    private TextView nameView;

    private ImageView qqIcon;
    private ImageView weixinIcon;
    private ImageView weiboIcon;
    private ImageView zhongjinIcon;

    private RelativeLayout qqLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout zhongjinLayout;
    /**
     * Platform of the login in progress: -1 until a button is tapped, then 1 to 4 as above.
     * authListener and requestLogin branch on it, and it is stored as the user's login type on
     * success.
     */
    private int loginType = -1;
    private ImageSize imageSize;
    private DisplayImageOptions displayOptions;
    private RelativeLayout backLayout = null;
    private TextView titleView = null;
    /**
     * Mode passed in as the "tag_flag" argument, with -1 when absent. onDestroyView acts on 2, -2
     * and 4, and the value is forwarded to LoginZhongJinFragment and phone binding.
     */
    private int tagFlag = -1;
    /**
     * Set only after a profile has been cached successfully. For tagFlag 2, onDestroyView uses it
     * to decide between opening MainActivity and doing nothing.
     */
    private boolean userInfoLoaded = false;
    private boolean isGotoMain = false;
    /**
     * Shared form body: requestLogin fills it and postLoginRequest sends it. Each platform case
     * clears it before adding its own keys.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Single callback for all three SDK platforms. Which keys it reads depends on loginType, which
     * startOauth sets.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logg.e(TAG, "data.keySet():" + data.keySet());
            for (String key : data.keySet()) {
                Logg.e(TAG, "xxxxxx key = " + key);
            }
            String token = null;
            String openId = null;
            // The providers name the user id differently: types 1 and 3 read "uid", type 2 reads
            // "openid". Any other loginType leaves both values null and still calls requestLogin.
            if (loginType == 1 || loginType == 3) {
                token = data.get("access_token");
                openId = data.get("uid");
            } else if (loginType == 2) {
                token = data.get("access_token");
                openId = data.get("openid");
            }
            requestLogin(token, openId);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failure and cancel only show a toast. The loading dialog is not shown yet at this
            // point, because requestLogin is what shows it.
            Toast.makeText(loginActivity.getApplicationContext(), "get fail" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(loginActivity.getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_login_2, container, false);
        // The host must be a LoginActivity, otherwise this cast throws. The reference is stored in
        // the static field used by all callbacks.
        loginActivity = (LoginActivity) getActivity();
        backLayout = (RelativeLayout) myView.findViewById(R.id.head_rl_back);
        titleView = (TextView) myView.findViewById(R.id.head_txt_title);
        nameView = (TextView) myView.findViewById(R.id.login_2_tv_name);
        avatarView = (ImageView) myView.findViewById(R.id.login_2_iv_avatar);

        qqLayout = (RelativeLayout) myView.findViewById(R.id.login_2_rl_qq);
        qqIcon = (ImageView) myView.findViewById(R.id.login_2_iv_qq);

        weixinLayout = (RelativeLayout) myView.findViewById(R.id.login_2_rl_weixin);
        weixinIcon = (ImageView) myView.findViewById(R.id.login_2_iv_weixin);

        weiboLayout = (RelativeLayout) myView.findViewById(R.id.login_2_rl_weibo);
        weiboIcon = (ImageView) myView.findViewById(R.id.login_2_iv_weibo);

        zhongjinLayout = (RelativeLayout) myView.findViewById(R.id.login_2_rl_zhongjin);
        zhongjinIcon = (ImageView) myView.findViewById(R.id.login_2_iv_zhongjin);
        shareAPI = loginActivity.getShareApi();
        return myView;
    }

    @Override
    public void initData() {
        // Requires an arguments bundle. The missing-key defaults are -1 and false.
        tagFlag = getArguments().getInt("tag_flag", -1);
        isGotoMain = getArguments().getBoolean("is_goto_main", false);

        titleView.setText("登录示例金融");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // The dialog is created here, so initData must run before any login or profile request
        // shows it.
        loadingDialog = new LoadingDialog(loginActivity,R.style.loading);
        loadingDialog.setTitle("登录中。。。");
        avatarView.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        zhongjinIcon.setOnClickListener(this);
    }

    /**
     * Redraws the remembered-account card from cached preferences. The row for the last-used
     * platform is hidden because tapping the avatar already signs in again with that type, for
     * example cached type 2 hides WeChat. Any value other than 1 to 4 leaves the rows as the
     * layout sets them.
     */
    private void updateLoginView() {
        int cacheDate = SharedPreferenceUtil.getUserLoginType();
        String userName = SharedPreferenceUtil.getUserNickName();
        String userAvatar = SharedPreferenceUtil.getUserAvatarSmallUrl();
        // hide the entry of the platform the user logged in with last time
        switch (cacheDate) {
            case 1:
                qqLayout.setVisibility(View.GONE);
                weiboLayout.setVisibility(View.VISIBLE);
                weixinLayout.setVisibility(View.VISIBLE);
                zhongjinLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                qqLayout.setVisibility(View.VISIBLE);
                weiboLayout.setVisibility(View.VISIBLE);
                weixinLayout.setVisibility(View.GONE);
                zhongjinLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                qqLayout.setVisibility(View.VISIBLE);
                weiboLayout.setVisibility(View.GONE);
                weixinLayout.setVisibility(View.VISIBLE);
                zhongjinLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                qqLayout.setVisibility(View.VISIBLE);
                weiboLayout.setVisibility(View.VISIBLE);
                weixinLayout.setVisibility(View.VISIBLE);
                zhongjinLayout.setVisibility(View.GONE);
                break;
        }
        // Uses the same placeholder for loading, an empty URI and failure, caches in memory and on
        // disk, and rounds corners with radius 90.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.login_default)
                .showImageForEmptyUri(R.drawable.login_default)
                .showImageOnFail(R.drawable.login_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(90))
                .build();

        nameView.setText(userName);
        imageSize = new ImageSize(50, 50);
        // The avatar is loaded only when a URL is cached. Otherwise the view keeps what the layout
        // shows.
        if (!StringUtil.isNull(userAvatar)) {
            ImageLoader.getInstance().displayImage(userAvatar, avatarView, displayOptions, new FadeInImageListener());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loginActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Runs on every start, so values cached by a login made on another screen show up when the
        // user returns here.
        updateLoginView();
        // notified once a login through LoginZhongJinFragment has succeeded
        KeyedStack.getInstance().addIfAbsent(LoginZhongJinFragment.TAG, new FragmentResultListener() {
            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                SharedPreferenceUtil.putUserLoginType(loginType);
                loadingDialog.show();
                requestUserInfo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Routing on exit depends on tagFlag: 2 with a loaded profile opens MainActivity with
        // type_quit 2, -2 opens it with type_quit 1, and 4 opens it with type_quit 5. The 2 and -2
        // cases also notify a registered "ConsumerFragment" listener.
        super.onDestroyView();
        KeyedStack.getInstance().remove(LoginZhongJinFragment.TAG);
        if (tagFlag != -1) {
            if (tagFlag == 2) {
                if (!userInfoLoaded) {
                    // Setting the flag to 0 makes the -2 and 4 checks below fail too, so leaving
                    // without a loaded profile opens nothing.
                    tagFlag = 0;
                } else {
                    Intent intent = new Intent(loginActivity, MainActivity.class);
                    intent.putExtra("type_quit", 2);
                    loginActivity.startActivity(intent);
                    FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get("ConsumerFragment");
                    if (fragmentResultListener != null) {
                        fragmentResultListener.onFragmentUpdate();
                    }
                }
            }
            if (tagFlag == -2) {
                FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get("ConsumerFragment");
                if (fragmentResultListener != null) {
                    fragmentResultListener.onFragmentUpdate();
                }
                Intent intent = new Intent(loginActivity, MainActivity.class);
                intent.putExtra("type_quit", 1);
                startActivity(intent);
            }
            if (tagFlag == 4) {
                Intent intent = new Intent(loginActivity, MainActivity.class);
                intent.putExtra("type_quit", 5);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Going back also clears the stored session id and the cached user info, so the
            // remembered account is dropped.
            case R.id.head_rl_back:
                loginActivity.popBackStack();
                SharedPreferenceUtil.putSessionID("");
                SharedPreferenceUtil.resetUserInfo();
                break;
            case R.id.login_2_iv_avatar:
                // The avatar repeats the last login, using the stored type as the platform.
                startOauth(SharedPreferenceUtil.getUserLoginType());
                break;
            case R.id.login_2_iv_weixin:
                startOauth(2);
                break;
            case R.id.login_2_iv_qq:
                startOauth(1);
                break;
            case R.id.login_2_iv_weibo:
                startOauth(3);
                break;
            case R.id.login_2_iv_zhongjin:
                startOauth(4);
                break;
        }
    }

    /**
     * Builds the callback URL from the login type, for example type 2 gives NetUrlBean.POST_LOGIN
     * + "wxBack" with token, openid and device_tokens. For a type outside 1 to 3, url stays "" and
     * params is not cleared.
     */
    private void requestLogin(String access_token, String userId) {
        Logg.e(TAG, "login==access_token present:" + (access_token != null));
        Logg.e(TAG, "login==userId:" + userId);
        String url = "";
        switch (loginType) {
            case 1:
                url = NetUrlBean.POST_LOGIN + "qqBack";
                params.clear();
                params.put("token", access_token);
                params.put("openid", userId);
                params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
                break;
            case 2:
                url = NetUrlBean.POST_LOGIN + "wxBack";
                params.clear();
                params.put("token", access_token);
                params.put("openid", userId);
                params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
                break;
            case 3:
                url = NetUrlBean.POST_LOGIN + "wbBack";
                params.clear();
                params.put("token", access_token);
                // Weibo sends the user id under "uid", while QQ and WeChat use "openid".
                params.put("uid", userId);
                params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
                break;
        }
        // The dialog stays up through the login post and the profile request. The failure paths in
        // postLoginRequest and requestUserInfo dismiss it.
        loadingDialog.show();
        params.put("reg_source", "andior");
        // The channel comes from the manifest meta-data key UMENG_CHANNEL.
        params.put("channel", DeviceUtil.getAppMetaData(loginActivity , "UMENG_CHANNEL"));
        postLoginRequest(url);
    }

    /**
     * The parameter shadows the field. The field is assigned right after the SDK call starts, so
     * it is set before authListener can read it. QQ uses doOauthVerify, while WeChat and Weibo use
     * getPlatformInfo.
     */
    private void startOauth(int loginType) {
        switch (loginType) {
            case 1:
                shareAPI.doOauthVerify(loginActivity, SHARE_MEDIA.QQ, authListener);
                this.loginType = 1;
                break;
            case 2:
                // WeChat is attempted only when its package is installed. Otherwise a toast is
                // shown and loginType keeps its previous value.
                if (AppInstallChecker.isAppInstalled(loginActivity, "com.tencent.mm")) {
                    shareAPI.getPlatformInfo(loginActivity, SHARE_MEDIA.WEIXIN, authListener);
                    this.loginType = 2;
                } else {
                    Toast.makeText(loginActivity, "微信未安装，请先安装", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                shareAPI.getPlatformInfo(loginActivity, SHARE_MEDIA.SINA, authListener);
                this.loginType = 3;
                break;
            case 4:
                // Type 4 is not a Umeng flow: a separate fragment performs the login and reports
                // back through the KeyedStack listener registered in onStart.
                Bundle bundle = new Bundle();
                bundle.putInt("tag_flag", tagFlag);
                loginActivity.addFragment(new LoginZhongJinFragment(), bundle, TAG, true);
                this.loginType = 4;
                break;
        }
    }

    /**
     * Response code 200 stores the login time, session id and login type, then calls
     * requestUserInfo with the dialog still showing. Any other code shows the server message and
     * hides the dialog, and a network error does the same with a message from VolleyErrorHelper.
     */
    private void postLoginRequest(String url) {
        NetWorkProxy.getInstance(getActivity()).RequestPost(url, params, RespondLogin.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleLogin((RespondLogin) response);
            }

            public void handleLogin(RespondLogin response) {
                if (response.getCode() == 200) {
                    SharedPreferenceUtil.putUserLoginDate(System.currentTimeMillis());
                    sessionId = response.getSession_id();
                    SharedPreferenceUtil.putSessionID(sessionId);
                    SharedPreferenceUtil.putUserLoginType(loginType);
                    requestUserInfo();
                } else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingDialog.dismiss();
                Toast.makeText(loginActivity, VolleyErrorHelper.getMessage(volleyError , loginActivity), Toast.LENGTH_SHORT).show();
                Logg.e(TAG, "volley_error=" + volleyError.toString(), volleyError);
            }
        });
    }

    private void requestUserInfo() {
        // A local empty map that shadows the shared field. The profile request sends no
        // parameters, and the request is tagged with TAG.
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(loginActivity).RequestPost(TAG, NetUrlBean.POST_USER_INFO, params, RespondUserInfo.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleUserInfo((RespondUserInfo) response);
            }

            public void handleUserInfo(RespondUserInfo response) {
                if (null != response) {
                    if (response.getCode() == 200) {
                        // Every profile field is cached before any navigation, because the next
                        // screens read these preferences rather than this response.
                        RespondUserInfoData userInfoData = response.getList();
                        SharedPreferenceUtil.putUserId(userInfoData.getUser_id());
                        SharedPreferenceUtil.putUserAvatarSmallUrl(userInfoData.getHeadimgurl());
                        SharedPreferenceUtil.putUserNickName(userInfoData.getUsername());
                        SharedPreferenceUtil.putUserRealName(userInfoData.getRealname());
                        SharedPreferenceUtil.putUserRealNameStatus(userInfoData.getRealname_status());
                        SharedPreferenceUtil.putUserPhone(userInfoData.getPhone());
                        SharedPreferenceUtil.putUserPhoneStatus(userInfoData.getPhone_status());
                        SharedPreferenceUtil.putUserBlockStatus(userInfoData.getBlock_status());
                        SharedPreferenceUtil.putUserCom(userInfoData.getCom());
                        SharedPreferenceUtil.putUserIsInvest(userInfoData.getIsInvest());
                        SharedPreferenceUtil.putUserIsExperience(userInfoData.getIsTenderTest());
                        SharedPreferenceUtil.putGestureLockPassword(userInfoData.getKey());
                        SharedPreferenceUtil.putIsOpenGestureLock(userInfoData.getIskey());
                        SharedPreferenceUtil.putIsFirstGestureLock(userInfoData.getSet_num());
                        SharedPreferenceUtil.putUserPhoneBunding(userInfoData.getIsPhoneReg());
                        SharedPreferenceUtil.putInvitedCode(userInfoData.getInvite_code());
                        SharedPreferenceUtil.putBBSUrl(userInfoData.getBbsUrl());
                        SharedPreferenceUtil.putIsTestTender(userInfoData.getIsTestTender());
                        SharedPreferenceUtil.putIsPartner(userInfoData.getIsPartner());
                        SharedPreferenceUtil.putIsRoyalty(userInfoData.getIsRoyalty());
                        SharedPreferenceUtil.putIsMoney(userInfoData.getIsMoney());
                        SharedPreferenceUtil.putCashTips(userInfoData.getIsMoneymsg());
                        SharedPreferenceUtil.putPartner(userInfoData.getPartner());
                        SharedPreferenceUtil.putPowerUrl(userInfoData.getPower_url());
                        // getInvite() is dereferenced for four fields, so the response is expected
                        // to contain an invite object.
                        SharedPreferenceUtil.putUserInvited(userInfoData.getInvite().getStatus());
                        SharedPreferenceUtil.putUserInvitedId(userInfoData.getInvite().getShare_id());
                        SharedPreferenceUtil.putUserInvitedUrl(userInfoData.getInvite().getUrl());
                        SharedPreferenceUtil.putUserInvitedName(userInfoData.getInvite().getName());
                        SharedPreferenceUtil.putAddressStataus(userInfoData.isAddres_status());
                        // The flag is set before navigating, so onDestroyView sees the loaded
                        // state when this view is torn down.
                        userInfoLoaded = true;
                        loadingDialog.dismiss();
                        LoginFragment.saveSex(userInfoData.getRealname_status(), userInfoData.getSex());
                        // A bound phone leads to one of three paths. With a tagFlag, the user goes
                        // to gesture-lock setup when the first-time flag is set, otherwise to the
                        // main screen after popping this fragment. Without a tagFlag, the login
                        // activity finishes. An unbound phone opens phone binding with the phone
                        // and tagFlag.
                        if (userInfoData.getIsPhoneReg()) {
                            if (tagFlag != -1) {
                                if(SharedPreferenceUtil.getIsFirstGestureLock()){
                                    GestureLockActivity.start(loginActivity, false, true, true, false, true);
                                }else {
                                    PhoneBindingFragment.startMainActivity(loginActivity);
                                    loginActivity.popBackStack();
                                }
                            } else {
                                loginActivity.finish();
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", userInfoData.getPhone());
                            bundle.putInt("tag_flag", tagFlag);
                            startPhoneBinding(bundle);
                        }
                        // After routing, a GestureLockActivity listener, if one is registered,
                        // receives a result bundle with type 1.
                        FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(GestureLockActivity.TAG);
                        if (fragmentResultListener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            fragmentResultListener.onFragmentResult(bundle);
                        }
                    } else {
                        // Only code 10011 gets a toast. Other non-200 codes just hide the dialog.
                        if (response.getCode() == 10011) {
                            Toast.makeText(loginActivity, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(loginActivity, VolleyErrorHelper.getMessage(volleyError ,loginActivity), Toast.LENGTH_SHORT).show();
                Logg.e(TAG, "volley_error=" + volleyError.getMessage(), volleyError);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics counts the time this page is visible.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    // fades an avatar in only the first time its URI is displayed
    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * A static synchronized list shared by every load in the process. It records each URI once
         * and is never trimmed here.
         */
        static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first load of avatar URL A fades in over 500 ms and adds A. A
                // later display of A, such as after the next onStart, appears without fading.
                boolean firstDisplay = !displayedImageUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImageUris.add(imageUri);
                }
                // Requests a redraw from any thread after the bitmap or animation is applied.
                imageView.postInvalidate();
            }
        }
    }

    /**
     * Opens phone binding with the given extras under request code 200.
     */
    public void startPhoneBinding(Bundle bundle) {
        Intent intent = new Intent(loginActivity, PhoneBindingActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }
}
