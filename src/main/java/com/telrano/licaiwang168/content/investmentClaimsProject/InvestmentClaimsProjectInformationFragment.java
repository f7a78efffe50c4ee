/*
 * Shows the detail screen for either a claims project or an experience project. It embeds a
 * content fragment chosen by the borrow_nid argument and drives a bottom invest button, a login or
 * verification prompt and a share dialog. Project state arrives later through a
 * FragmentResultListener held in KeyedStack under FRAGMENT_TAG between onStart and onDestroyView;
 * the bundle it delivers is kept in statusBundle and feeds the button label, the calculator and
 * the share text. An invest click routes to login, verification or the invest screen, or posts an
 * experience tender whose success refreshes other registered screens and shows a follow-up dialog.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.home.HomeFragment;
import com.telrano.licaiwang168.content.investment.record.InvestmentRecordActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationExperienceFragment;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.login.RegisterActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowExperienceTender;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.HashMap;

public class InvestmentClaimsProjectInformationFragment extends BaseFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = InvestmentClaimsProjectInformationFragment.class.getSimpleName();
    /**
     * Host activity captured in onCreateView; every dialog, fragment transaction, toast and share
     * call in this class goes through it.
     */
    private InvestmentProjectInformationActivity activity;

    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;
    private ImageView moreIcon;

    private LinearLayout promptLayout;
    private TextView promptText;

    /**
     * Last bundle delivered through the KeyedStack listener. It stays null until the content
     * fragment reports, and while it is null the claims invest click does nothing, the calculator
     * gets no arguments and the share yield reads 0.
     */
    private Bundle statusBundle;

    private RelativeLayout investLayout;
    private Button calculatorButton;
    private Button investButton;

    private String borrowNid;
    private String claimsNid;
    /**
     * Starts from the is_experience_mark argument, but initData overwrites it according to whether
     * borrow_nid is empty.
     */
    private boolean isExperience = false;

    /**
     * Set only by updateAuthPrompt, which runs only for the "loan" state. The invest click reads
     * it in experience mode to show the verification dialog instead of posting a tender.
     */
    boolean needsAuth = false;


    String shareImageUrl = "http://m.sample-platform.example/static/images/weixin2.png";
    /**
     * Image that replaces shareImageUrl when an experience project is shared; once swapped, it
     * stays for the life of this fragment instance.
     */
    String shareImageUrlAlt = "http://m.sample-platform.example/static/images/weixin.png";
    String shareTitle = "我刚刚在示例平台投资啦";
    /**
     * Empty until showShareDialog fills it: from the yield for claims projects, or inside a
     * platform click for experience projects.
     */
    String shareContent = "";
    String shareUrl = "http://m.sample-platform.example/app/";

    private CustomDialog shareDialog;
    private CustomDialog experienceDialog;
    private CustomDialog processDialog;

    private TextView experienceText;
    private Button experienceButton;

    private LoadingDialog loadingDialog;//加载进度条


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to InvestmentProjectInformationActivity; hosting it in any
        // other activity throws ClassCastException here.
        activity = (InvestmentProjectInformationActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_investment_claims_project_information, container, false);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        moreLayout = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        moreIcon = (ImageView) view.findViewById(R.id.head_ibtn);

        promptLayout = (LinearLayout) view.findViewById(R.id.investment_claims_project_information_ll_prompt);
        promptText = (TextView) view.findViewById(R.id.investment_claims_project_information_tv_islogin_prompt);

        investLayout = (RelativeLayout) view.findViewById(R.id.investment_claims_project_information_rl_investment);
        calculatorButton = (Button) view.findViewById(R.id.investment_claims_project_information_img_calculator);
        investButton = (Button) view.findViewById(R.id.investment_claims_project_information_btn_investment);

        return view;

    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {

        // Records one analytics event per initData call, keyed by FRAGMENT_TAG with no attributes
        // and a value of 1.
        MobclickAgent.onEventValue(activity.getBaseContext(), FRAGMENT_TAG, new HashMap<String, String>(), 1);

        // Both ids default to empty, so a missing borrow_nid selects experience mode below.
        borrowNid = getArguments().getString("borrow_nid", "");
        claimsNid = getArguments().getString("claims_nid", "");
        isExperience = getArguments().getBoolean("is_experience_mark", false);

        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        moreIcon.setBackgroundResource(R.drawable.investment_project_share);
        moreLayout.setVisibility(View.VISIBLE);
        calculatorButton.setOnClickListener(this);
        investButton.setOnClickListener(this);

        // Created once per initData and reused by showShareDialog, whose platform and cancel
        // handlers dismiss it.
        shareDialog = new CustomDialog(activity, "acShare");

        // An empty borrow_nid means experience mode: the experience content fragment is embedded,
        // the calculator is hidden and isExperience is forced to true whatever the argument said.
        // Otherwise the claims content fragment receives both ids and the calculator is shown.
        if (TextUtils.isEmpty(borrowNid)) {
            titleText.setText(R.string.investment_project_information_experience_title);
            activity.addFragment(new InvestmentProjectInformationExperienceFragment(), null, "", R.id.investment_claims_project_information_ll_investment_contents, false, false);
            calculatorButton.setVisibility(View.GONE);
            isExperience = true;
        } else {
            titleText.setText(R.string.investment_project_information_title);
            Bundle bundle = new Bundle();
            bundle.putString("borrow_nid", borrowNid);
            bundle.putString("claims_nid", claimsNid);
            activity.addFragment(new InvestmentClaimsProjectInformationRealFragment(), bundle, "", R.id.investment_claims_project_information_ll_investment_contents, false, false);
            calculatorButton.setVisibility(View.VISIBLE);
            isExperience = false;
        }

        // An empty state leaves the button as laid out, because updateInvestButton ignores empty
        // strings; the real state comes later through the listener registered in onStart.
        updateInvestButton(investButton, "");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers under FRAGMENT_TAG so other screens can look this listener up. onDestroyView
        // removes the same key, so the listener is reachable only while the view exists.
        KeyedStack.getInstance().addIfAbsent(FRAGMENT_TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle data) {
                super.onFragmentResult(data);
                // Keeps the whole bundle because the calculator, the invest screen and the share
                // text later read other keys from it.
                statusBundle = data;
                updateInvestButton(investButton, statusBundle.getString("status_name"));
            }

            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                if (statusBundle != null) {
                    updateInvestButton(investButton, statusBundle.getString("status_name"));
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyedStack.getInstance().remove(FRAGMENT_TAG);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.finish();
                break;
            case R.id.head_rl_more:
                showShareDialog();
                break;
            case R.id.investment_claims_project_information_img_calculator:
                InvestmentClaimsProjectInformationCalculatorFragment fragment = new InvestmentClaimsProjectInformationCalculatorFragment();
                // statusBundle may still be null here, in which case the calculator starts with no
                // arguments.
                fragment.setArguments(statusBundle);
                activity.addFragment(fragment, FRAGMENT_TAG, true);
                break;
            case R.id.investment_claims_project_information_btn_investment:

                // Experience tenders are requested whether or not the user is logged in, unless
                // the button shows the verify label. The loading dialog shown here is dismissed by
                // both response paths.
                if (isExperience) {//体验
                    if (needsAuth) {
                        showRealNameDialog();
                        break;
                    }
                    loadingDialog = new LoadingDialog(activity, R.style.loading);
                    loadingDialog.show();
                    requestExperienceTender();

                } else {
                    // Claims mode checks the session directly rather than needsAuth. With no
                    // session, login opens with type 3. With both the phone and real-name flags
                    // set, the invest screen opens, but only once statusBundle exists, so a click
                    // before the state arrives does nothing. Otherwise the verification dialog is
                    // shown.
                    if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 3);
                        intent.setClass(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                            if (statusBundle != null) {
                                InvestmentActivity.startInvestmentWithBundle(getActivity(), statusBundle, true);
                            }
                        } else {
                            showRealNameDialog();

                        }
                    }
                }
                break;
        }
    }

    /**
     * 根据项目状态更新底部按钮文字
     */
    private void updateInvestButton(Button button, String state) {
        // Unknown or empty states leave the button untouched. Only "loan" enables it, and then
        // updateAuthPrompt may replace the label with a login or verification label. Every other
        // known state disables the button on the grey background.
        if (!TextUtils.isEmpty(state)) {
            if (state.equals("preset")) {
                button.setText("即将开始");
                button.setEnabled(false);

                button.setTextColor(Color.parseColor("#ffffff"));
                investLayout.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            } else if (state.equals("loan")) {
                button.setText("立即投资");
                button.setEnabled(true);

                button.setTextColor(Color.parseColor("#ffffff"));
                investLayout.setBackgroundResource(R.drawable.head_bg);

                updateAuthPrompt(state);
            } else if (state.equals("over")) {
                button.setText("抢光了");
                button.setEnabled(false);

                button.setTextColor(Color.parseColor("#ffffff"));
                investLayout.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            } else if (state.equals("repay_over")) {
                button.setText("已转让");
                button.setEnabled(false);

                button.setTextColor(Color.parseColor("#ffffff"));
                investLayout.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            } else if (state.equals("repay")) {
                button.setText("还款中");
                button.setEnabled(false);

                button.setTextColor(Color.parseColor("#ffffff"));
                investLayout.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            }
        }
    }

    /**
     * 显示认证提示
     */
    private void updateAuthPrompt(String state) {

        // Reset first so that a true value left from an earlier call cannot survive into a state
        // where the user is already verified.
        needsAuth = false;

        // In experience mode, a user who has not yet joined an experience tender returns here with
        // needsAuth false and the prompt unchanged, so the tender can be posted without login;
        // after joining, the verification check below applies. Claims mode without a session shows
        // the login label instead and stops.
        if (isExperience) {
            if (!SharedPreferenceUtil.getUserIsExperience())
                return;
        } else {
            if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                needsAuth = true;
                promptLayout.setVisibility(View.VISIBLE);
                promptText.setText("登录后即可投资");

                investButton.setText("立即登录");
                investButton.setTextColor(Color.parseColor("#ffffff"));
                investButton.setEnabled(true);
                return;
            }
        }

        // Both the phone and real-name flags are required. If either is missing, the label
        // switches to verification with the button still enabled, and the experience-mode click
        // then opens the verification dialog.
        if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
            needsAuth = false;
            promptLayout.setVisibility(View.GONE);
        } else {
            needsAuth = true;
            promptLayout.setVisibility(View.VISIBLE);
            promptText.setText("为保护您资金安全，请先实名认证");

            investButton.setText("立即认证");
            investButton.setTextColor(Color.parseColor("#ffffff"));
            investButton.setEnabled(true);
        }

    }

    /**
     * 成功参与体验标
     */
    private void showExperienceSuccessDialog() {


        // A new dialog and view are built on every success. Each branch's button opens the next
        // screen and then pops this activity's back stack.
        experienceDialog = new CustomDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_experience_success, null);
        experienceText = (TextView) view.findViewById(R.id.dialog_experience_success_tv_2);
        experienceButton = (Button) view.findViewById(R.id.dialog_experience_success_btn_sign_up_now);

        //未登录
        if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())) {
            experienceText.setText("立即完成注册与认证，坐领收益！");
            experienceButton.setText("立即注册");
            experienceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    RegisterActivity.start(getActivity());
                    activity.popBackStack();
                }
            });
            experienceDialog.showNoFullScreenCustomDialog(view, false);
        } else {
            //已登录未认证
            if (!SharedPreferenceUtil.getUserRealNameStatus()) {
                experienceText.setText("立即完成认证，坐领收益！");
                experienceButton.setText("立即认证");
                experienceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SafetyCertificationActivity.launch(getActivity(), 1);
                        activity.popBackStack();
                    }
                });
                experienceDialog.showNoFullScreenCustomDialog(view, false);
            } else {
                //已登录，已认证
                experienceText.setText("您的收益将投资一天后到账哦！");
                experienceButton.setText("查看投资记录");
                experienceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        InvestmentRecordActivity.start(getActivity(), null);
                        activity.popBackStack();
                    }
                });
                experienceDialog.showNoFullScreenCustomDialog(view, false);
            }
        }

    }

    /**
     * 分享
     */
    private void showShareDialog() {

        // Claims share text embeds the yield from the state bundle; for example, borrow_apr "12.5"
        // gives "年化收益高达12.5%…". Without a bundle or the key, the yield reads 0.
        if (!isExperience) {
            String borrowApr = statusBundle != null ? statusBundle.getString("borrow_apr", "0") : "0";
            shareContent = "年化收益高达" + borrowApr + "%的理财产品，赚大发了，是朋友才告诉你哦！";
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_activity_share, null);

        // Each platform handler dismisses the dialog first. In experience mode it then overwrites
        // the shared image, title and content fields before sharing, and the texts differ slightly
        // between platforms.
        view.findViewById(R.id.dialog_activity_share_ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = shareImageUrlAlt;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，我已经领了，是朋友才告诉你!";
                }
                ShareUtils.shareToWechat(activity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        view.findViewById(R.id.dialog_activity_share_ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = shareImageUrlAlt;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，已领，友情转发!";
                }
                ShareUtils.shareToWechatMoments(activity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        view.findViewById(R.id.dialog_activity_share_ll_sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = shareImageUrlAlt;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，已领，友情转发!";
                }
                ShareUtils.shareToWeibo(activity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        view.findViewById(R.id.dialog_activity_share_ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = shareImageUrlAlt;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，我已经领了，是朋友才告诉你!";
                }
                ShareUtils.shareToQq(activity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        view.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
            }
        });

        // The content view is inflated fresh on each call, but it is shown in the shareDialog
        // instance created in initData.
        shareDialog.showBottomCustomDialog(activity, view);


    }

    /**
     * 分享监听
     */
    UMShareListener shareListener = new UMShareListener() {
        // Success and error each raise a toast, the error toast showing the throwable's text;
        // cancel and start are ignored.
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

        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so that analytics measures time on this page under
        // FRAGMENT_TAG.
        MobclickAgent.onPageStart(FRAGMENT_TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FRAGMENT_TAG);
    }

    /**
     * 请求体验标投标
     */
    private void requestExperienceTender() {
        HashMap<String, String> params = new HashMap<String, String>();

        Logg.d(FRAGMENT_TAG, "device_tokens" + SharedPreferenceUtil.getUmengDeviceToken());

        // A logged-out user is identified by the Umeng device token and a logged-in one only by
        // the session id; the request never carries both keys.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())) {
            params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
        } else {
            params.put("PHPSESSID", SharedPreferenceUtil.getSessionID());
        }

        NetWorkProxy.getInstance(activity).RequestPost(
                FRAGMENT_TAG,
                NetUrlBean.POST_BORROW_EXPERIENCE_TENDER,
                params, RespondInvestmentProjectInformationProjectBorrowExperienceTender.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The cast relies on the response class passed to RequestPost above.
                        handleTenderResponse((RespondInvestmentProjectInformationProjectBorrowExperienceTender) response);
                    }

                    public void handleTenderResponse(RespondInvestmentProjectInformationProjectBorrowExperienceTender respond) {

                        // On code 200 the user is marked as having joined, and the home and
                        // experience screens are told to refresh if their listeners are
                        // registered. The button is set to "repay", which disables it, only when a
                        // state bundle exists. Any other code shows the server's message.
                        if (respond.getCode() == 200) {
                            showExperienceSuccessDialog();
                            SharedPreferenceUtil.putUserIsExperience(true);

                            FragmentResultListener listener = KeyedStack.getInstance().get(HomeFragment.TAG);
                            if (listener != null) {
                                listener.onFragmentUpdate();
                            }
                            listener = KeyedStack.getInstance().get(InvestmentProjectInformationExperienceFragment.TAG);
                            if (listener != null) {
                                listener.onFragmentUpdate();
                            }
                            if (statusBundle != null) {
                                updateInvestButton(investButton, "repay");
                            }
                        } else {
                            Toast.makeText(activity, respond.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        loadingDialog.dismiss();
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        // A network failure only closes the spinner; no message is shown to the
                        // user.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 提示先完成实名认证
     */
    private void showRealNameDialog() {
        // The dialog object is created once and reused, but its content view and button listeners
        // are rebuilt on every call.
        if (null == processDialog) {
            processDialog = new CustomDialog(activity);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView content = (TextView) view.findViewById(R.id.dialog_tv_content);
        content.setText("为确保您的资金安全 \n 请先完成实名认证");
        content.setTextSize(18);
        Button ok_btn = (Button) view.findViewById(R.id.dialog_btn_ok);
        ok_btn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        ok_btn.setTextColor(Color.parseColor("#ffffff"));
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the certification screen through launchWithPosition with arguments 1 and
                // 4, then closes the dialog; the cancel button only closes it.
                SafetyCertificationActivity.launchWithPosition(activity, 1, 4);
                processDialog.dismisDialog();
            }
        });
        Button cancel_btn = (Button) view.findViewById(R.id.dialog_btn_cancel);
        cancel_btn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        cancel_btn.setTextColor(Color.parseColor("#2692fd"));
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                processDialog.dismisDialog();
            }
        });
        processDialog.showNoFullScreenCustomDialog(view, false);
    }
}
