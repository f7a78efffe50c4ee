/*
 * Runs the login screen: a four-cell grid starts a third-party login through Umeng OAuth (WeChat,
 * QQ, Sina Weibo) or opens LoginZhongJinFragment. An OAuth result goes from authListener to
 * submitLogin, which picks the endpoint and fills the shared params map. requestLogin posts it,
 * stores the session and then calls fetchUserInfo, which copies the profile into
 * SharedPreferenceUtil and decides where to go next. The LoginZhongJinFragment path skips the
 * post: a KeyedStack listener registered in onStart calls fetchUserInfo directly. The fields
 * loginType, tagFlag and userInfoLoaded carry state between these callbacks, and onDestroyView
 * uses them to decide whether to reopen MainActivity.
 */
package com.telrano.licaiwang168.content.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.telrano.licaiwang168.nav.AppInstallChecker;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondLogin;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondUserInfoData;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Can only be hosted by LoginActivity, because onCreateView casts getActivity() to it and would
 * throw a ClassCastException under any other host.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Host activity, used for the share API, fragment navigation, starting activities and toasts.
     */
    private LoginActivity activity;
    private UMShareAPI shareAPI;
    private LoadingDialog loadingDialog;
    /**
     * Parallel to labels: index i of both lists describes grid cell i, and cells 0 to 3 match the
     * cases of the item click switch. Reordering the lists without changing that switch makes a
     * cell start a different login.
     */
    private ArrayList<Integer> iconIds = null;
    private ArrayList<String> labels = null;
    private GridView gridView = null;
    //1 QQ  2 微信  3 新浪微博  4 中金
    private int loginType = -1;
    private TextView titleView = null;
    private RelativeLayout backLayout = null;
    private int count = 0;

    /**
     * Shared between submitLogin and requestLogin. Each provider branch clears it before filling
     * it, and reg_source and channel are added on top afterwards.
     */
    private HashMap<String,String> params = new HashMap<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast must happen before initData runs, since initData and the listeners use
        // activity.
        activity = (LoginActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_login, container, false);

        gridView = (GridView) view.findViewById(R.id.gv_login);

        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);

        // The share API comes from the host activity, and OAuth results from it arrive in
        // authListener.
        shareAPI = activity.getShareApi();

        return view;
    }

    /**
     * Target tab passed in by the caller; -1 means login was opened without a tab to return to. It
     * decides the navigation after login and in onDestroyView.
     */
    private int tagFlag=-1;
    private boolean goToMain=false;
    @Override
    public void initData() {
        // Requires the fragment to have an arguments Bundle; getArguments() returning null would
        // throw here.
        tagFlag=getArguments().getInt("tag_flag", -1);
        goToMain=getArguments().getBoolean("is_goto_main", false);
        // Tag 2 is remapped, so a caller passing 2 later sends tab_flag 0 to MainActivity.
        if(tagFlag==2)
            tagFlag=0;

        titleView.setText("登录168理财");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        // A single dialog covers the whole login: it is shown before the login or profile request
        // and dismissed on their error paths or after a profile is stored.
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        loadingDialog.setTitle("登录中。。。");

        // Filled here, before the adapter is created, because GridAdapter reads both lists
        // directly.
        iconIds = new ArrayList<Integer>();
        labels = new ArrayList<String>();

        iconIds.add(R.drawable.item_login_weixin_selector);
        labels.add("微信登录");
        iconIds.add(R.drawable.item_login_qq_selector);
        labels.add("QQ登录");
        iconIds.add(R.drawable.item_login_sina_selector);
        labels.add("微博登录");
        iconIds.add(R.drawable.item_login_zjzx_selector);
        labels.add("中金登录");

        GridAdapter adapter = new GridAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // WeChat OAuth is only started if the WeChat package is installed;
                        // otherwise a toast is shown and loginType stays unchanged.
                        if(AppInstallChecker.isAppInstalled(activity, "com.tencent.mm")){
                            shareAPI.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, authListener);
                            // authListener reads loginType when the OAuth result arrives, so it
                            // must already hold the provider code (2 for WeChat) by then.
                            loginType = 2;
                        } else {
                            Toast.makeText(activity,"微信未安装，请先安装",Toast.LENGTH_SHORT).show();
                        }
                        //微信登录
                        break;
                    case 1:
                        shareAPI.doOauthVerify(activity, SHARE_MEDIA.QQ, authListener);
                        loginType = 1;
                        //qq登录
                        break;
                    case 2:
                        //新浪微博登录
                        Logg.e(TAG, "-- 新浪微博 --");
                        shareAPI.doOauthVerify(activity, SHARE_MEDIA.SINA, authListener);
                        loginType = 3;
                        break;
                    case 3:
                        //中金登录
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag_flag", tagFlag);
                        activity.addFragment(new LoginZhongJinFragment(), bundle, TAG, true);
                        loginType = 4;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden whenever this screen starts.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Listener keyed by LoginZhongJinFragment.TAG. When that fragment signals an update, the
        // login type is saved and the flow jumps straight to the profile request, skipping
        // submitLogin and requestLogin.
        KeyedStack.getInstance().addIfAbsent(LoginZhongJinFragment.TAG, new FragmentResultListener() {
            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                //保存用户登录类型
                SharedPreferenceUtil.putUserLoginType(loginType);
                loadingDialog.show();
                fetchUserInfo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onStart, so the key no longer refers to this fragment's
        // loadingDialog and state once its view is gone.
        KeyedStack.getInstance().remove(LoginZhongJinFragment.TAG);

        //从其它界面进入登录并已获取用户信息时，回到主页面
        if(tagFlag!=-1){
            // Without a loaded profile the flag is reset to 0, which also skips the tagFlag 4
            // branch below. With a profile, MainActivity is opened on the chosen tab and the
            // "ConsumerFragment" listener, if registered, is told to refresh.
            if(!userInfoLoaded){
                tagFlag=0;
            }else {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("type_quit", 2);
                intent.putExtra("tab_flag", tagFlag);
                activity.startActivity(intent);
                FragmentResultListener listener=KeyedStack.getInstance().get("ConsumerFragment");
                if(listener!=null)
                    listener.onFragmentUpdate();
            }

            // Reachable only after a successful profile load, because otherwise tagFlag was just
            // set to 0. In that case a second MainActivity intent with type_quit 5 follows the
            // first.
            if(tagFlag==4){
                Intent intent=new Intent(activity,MainActivity.class);
                intent.putExtra("type_quit",5);
                startActivity(intent);
            }
        }
    }

    //登录数据提交
    private void submitLogin(String accessToken,String uid){

        // Logs only whether a token arrived, not the token itself.
        Logg.e(TAG,"login==access_token received:"+(accessToken != null));
        Logg.e(TAG,"login==userId:"+uid);
        // Stays empty for any loginType other than 1, 2 or 3.
        String url = "";
        // The login type picks the endpoint suffix and the key for the id. For example, QQ (1)
        // posts to POST_LOGIN+"qqBack" with token, openid and device_tokens, while Weibo (3) sends
        // the id as "uid" instead of "openid".
        switch (loginType) {
            case 1:
                url = NetUrlBean.POST_LOGIN+"qqBack";

                params.clear();
                params.put("token", accessToken);
                params.put("openid", uid);
                params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());

                break;
            case 2:
                url = NetUrlBean.POST_LOGIN+"wxBack";

                params.clear();
                params.put("token", accessToken);
                params.put("openid", uid);
                params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());

                break;
            case 3:
                Logg.e(TAG,"-- TYPE_SINA --");
                url = NetUrlBean.POST_LOGIN+"wbBack";

                params.clear();
                params.put("token", accessToken);
                params.put("uid", uid);
                params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
                break;
            default:
                break;
        }

        // The dialog is shown here and dismissed by requestLogin's listeners or later by
        // fetchUserInfo.
        loadingDialog.show();
        params.put("reg_source","andior");
        //获取渠道号
        params.put("channel", DeviceUtil.getAppMetaData(activity, "UMENG_CHANNEL"));
        requestLogin(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                // Going back also logs the user out: the stored session id is emptied and the user
                // info is reset.
                activity.popBackStack();
                //退出登录
                SharedPreferenceUtil.putSessionID("");
                SharedPreferenceUtil.resetUserInfo();
                break;
        }
    }

    /**
     * Shared by all three OAuth providers. Because each provider names its result keys
     * differently, onComplete branches on loginType.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logg.e(TAG, "data keys:" + map.keySet().toString());

            for(String key : map.keySet()) {
                Logg.e(TAG,"xxxxxx key = " + key);
            }
            String access_token = null;
            String uid = null;
            // Key names per provider: QQ uses access_token and uid, Sina uses accessToken and uid,
            // and WeChat uses access_token and openid. A missing key gives null, which is passed
            // on to submitLogin as it is.
            if(loginType == 1) {
                access_token = map.get("access_token");
                uid = map.get("uid");
            } else if (loginType == 3) {
                access_token = map.get("accessToken");
                uid = map.get("uid");
            } else if(loginType == 2) {
                access_token = map.get("access_token");
                uid = map.get("openid");
            }
            submitLogin(access_token,uid);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            // The loading dialog has not been shown at this point, because it only appears in
            // submitLogin, so only a toast is needed.
            Toast.makeText(activity.getApplicationContext(), "get fail" + throwable.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

            Toast.makeText(activity.getApplicationContext(),"get cancel",Toast.LENGTH_SHORT).show();

        }


    };

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is opened here and closed in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Caches the two views of a grid cell in the cell's tag, so recycled cells skip findViewById.
     */
    public static class ItemHolder {
        ImageView icon = null;
        TextView label = null;
    }

    /**
     * Reads the outer iconIds and labels lists. getCount uses iconIds, so labels must be at least
     * as long as iconIds.
     */
    class GridAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater inflater = null;

        public GridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return iconIds.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the drawable resource id of the cell.
            return iconIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder mHolder = null;

            // A new cell is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            if(convertView == null) {
                mHolder = new ItemHolder();
                convertView = inflater.inflate(R.layout.item_gridview_login, parent, false);

                mHolder.icon = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
                mHolder.label = (TextView) convertView.findViewById(R.id.tv_gridview_item);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ItemHolder) convertView.getTag();
            }

            mHolder.icon.setImageResource(iconIds.get(position));
            mHolder.label.setText(labels.get(position));

            return convertView;
        }
    }

    ///////////////// http //////////////////////
    private boolean userInfoLoaded=false;
    //登录
    private void requestLogin(String url){
        // Posts the shared params to the chosen URL. Code 200 stores the login time, session id
        // and login type, then requests the profile. Any other code shows the server message and
        // dismisses the dialog.
        NetWorkProxy.getInstance(getActivity()).RequestPost(url,params,RespondLogin.class,new Response.Listener<RespondLogin>() {
            @Override
            public void onResponse(RespondLogin response) {
                Logg.e(TAG,"response.getCode:"+response.getCode());
                if(response.getCode() == 200){
                    SharedPreferenceUtil.putUserLoginDate(System.currentTimeMillis());
                    SharedPreferenceUtil.putSessionID(response.getSession_id());
                    //保存用户登录类型
                    SharedPreferenceUtil.putUserLoginType(loginType);

                    //获取用户信息
                    fetchUserInfo();
                }else {
                    Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(activity, VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show();
                Logg.e(TAG,"volley_error="+error.toString(),error);
            }
        });
    }

    private void fetchUserInfo() {
        Logg.e(TAG,"--getUserInfo--");

        // A local empty map that hides the params field, so the profile request sends no
        // parameters. The request is tagged with TAG.
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(activity).RequestPost(TAG,NetUrlBean.POST_USER_INFO, params, RespondUserInfo.class, new Response.Listener<RespondUserInfo>() {
            @Override
            public void onResponse(RespondUserInfo response) {
                if(response != null){

                    // On code 200 every profile field is copied into SharedPreferenceUtil before
                    // any navigation happens.
                    if (response.getCode() == 200){
                        RespondUserInfoData mUserInfo = response.getList();

                        SharedPreferenceUtil.putUserId(mUserInfo.getUser_id());
                        SharedPreferenceUtil.putUserAvatarSmallUrl(mUserInfo.getHeadimgurl());//小头像
                        SharedPreferenceUtil.putUserNickName(mUserInfo.getUsername());
                        SharedPreferenceUtil.putUserRealName(mUserInfo.getRealname());//真实姓名
                        SharedPreferenceUtil.putUserRealNameStatus(mUserInfo.getRealname_status());//实名制认证状态
                        SharedPreferenceUtil.putUserPhone(mUserInfo.getPhone());//手机号码
                        SharedPreferenceUtil.putUserPhoneStatus(mUserInfo.getPhone_status());//手机号码认证状态
                        SharedPreferenceUtil.putUserBlockStatus(mUserInfo.getBlock_status());//黑名单状态
                        SharedPreferenceUtil.putUserCom(mUserInfo.getCom());
                        SharedPreferenceUtil.putUserIsInvest(mUserInfo.getIsInvest());
                        SharedPreferenceUtil.putUserIsExperience(mUserInfo.getIsTenderTest());//体验金
                        SharedPreferenceUtil.putGestureLockPassword(mUserInfo.getKey());
                        SharedPreferenceUtil.putIsOpenGestureLock(mUserInfo.getIskey());//是否打开手势密码
                        SharedPreferenceUtil.putIsFirstGestureLock(mUserInfo.getSet_num());//首次登陆是否弹出手势密码设置对话框
                        SharedPreferenceUtil.putUserPhoneBunding(mUserInfo.getIsPhoneReg());//是否已注册过手机
                        SharedPreferenceUtil.putInvitedCode(mUserInfo.getInvite_code());//邀请码
                        SharedPreferenceUtil.putBBSUrl(mUserInfo.getBbsUrl());//BBS社区地址
                        SharedPreferenceUtil.putIsTestTender(mUserInfo.getIsTestTender());//是否领取新手体验标的
                        SharedPreferenceUtil.putIsPartner(mUserInfo.getIsPartner());//是否成为合作伙伴
                        SharedPreferenceUtil.putIsRoyalty(mUserInfo.getIsRoyalty());//是否领取利息
                        SharedPreferenceUtil.putIsMoney(mUserInfo.getIsMoney());//是否预约提现
                        SharedPreferenceUtil.putCashTips(mUserInfo.getIsMoneymsg());
                        SharedPreferenceUtil.putPartner(mUserInfo.getPartner());//合作伙伴申请状态
                        SharedPreferenceUtil.putPowerUrl(mUserInfo.getPower_url());//权限连接
                        // getInvite() must be non-null here, or the four invite calls throw a
                        // NullPointerException.
                        SharedPreferenceUtil.putUserInvited(mUserInfo.getInvite().getStatus());
                        SharedPreferenceUtil.putUserInvitedId(mUserInfo.getInvite().getShare_id());
                        SharedPreferenceUtil.putUserInvitedUrl(mUserInfo.getInvite().getUrl());
                        SharedPreferenceUtil.putUserInvitedName(mUserInfo.getInvite().getName());
                        SharedPreferenceUtil.putAddressStataus(mUserInfo.isAddres_status());//地址认证状态
                        // Set before navigating away, so onDestroyView sees the loaded state.
                        userInfoLoaded=true;

                        loadingDialog.dismiss();
                        // The sex is saved only when real-name status is true; see saveSex.
                        saveSex(mUserInfo.getRealname_status(),mUserInfo.getSex());

                        Logg.e(TAG, "mUserInfo.getIsPhoneReg():" + mUserInfo.getIsPhoneReg());
                        // With a bound phone: if a target tab was given, the first-login flag
                        // decides between the gesture-lock setup and going straight to
                        // MainActivity (popping this fragment). Without a target tab, the login
                        // activity is simply finished.
                        if (mUserInfo.getIsPhoneReg()) {//已绑定手机
                            if(tagFlag!=-1){
                                if(SharedPreferenceUtil.getIsFirstGestureLock()){
                                    GestureLockActivity.start(activity, false,true,true,false,true);
                                }else {
                                    PhoneBindingFragment.startMainActivity(activity);
                                    activity.popBackStack();
                                }
                            }else {
                                activity.finish();
                            }

                            // Notifies any registered listeners: the GestureLockActivity one
                            // receives type 1 and the LoginActivity.logTag one receives the tab
                            // flag.
                            FragmentResultListener resultListener = KeyedStack.getInstance().get(GestureLockActivity.TAG);
                            if (resultListener != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type",1);
                                resultListener.onFragmentResult(bundle);
                            }
                            FragmentResultListener listener = KeyedStack.getInstance().get(LoginActivity.logTag);
                            if(listener!=null){
                                Bundle bundle = new Bundle();
                                bundle.putInt("tag_flag", tagFlag);
                                listener.onFragmentResult(bundle);
                            }
                        } else {
                            // No bound phone: phone binding opens instead, given the current phone
                            // and the tab flag so it can route afterwards.
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", mUserInfo.getPhone());
                            bundle.putInt("tag_flag", tagFlag);
                            startPhoneBinding(bundle);
                        }

                    }else {
                        // Only code 10011 shows a toast; any other non-200 code just closes the
                        // dialog.
                        if(response.getCode() == 10011){
                            Toast.makeText(activity,"获取信息失败",Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show();
                Logg.e(TAG,"volley_error="+error.getMessage(),error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * When isReal is false nothing is written, so any previously stored sex stays unchanged.
     */
    public static void saveSex(boolean isReal,String sex){
        if(isReal){
            SharedPreferenceUtil.putUserSex(sex);
        }
    }

    /**
     * Copies the bundle into the intent extras and starts PhoneBindingActivity from the host
     * activity.
     */
    public void startPhoneBinding(Bundle bundle) {
        Intent intent = new Intent(activity, PhoneBindingActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
