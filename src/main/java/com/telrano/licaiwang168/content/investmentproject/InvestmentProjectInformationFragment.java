/*
 * Shows the detail screen for one investment listing. It places either an experience sub-fragment
 * or a real-listing sub-fragment into a content container, and it owns the header, the share
 * sheet, the calculator button and the invest button around that container. initData picks the
 * mode: an empty borrow_nid means experience mode. Listing data comes back as a Bundle through a
 * FragmentResultListener, which is registered in KeyedStack under TAG in onStart and removed in
 * onDestroyView. That stored bundle (borrowArgs) drives the button label, the calculator
 * arguments, the share text and the values passed to the investment screen. In experience mode the
 * invest button posts a tender request; in real mode it checks session, phone binding and
 * real-name status first.
 */
package com.telrano.licaiwang168.content.investmentproject;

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
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.login.RegisterActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowExperienceTender;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.HashMap;

/**
 * A click does different things depending on isExperience, the saved session and borrowArgs, so
 * all three must be set before the user can act. initData sets isExperience, and the result
 * listener sets borrowArgs.
 */
public class InvestmentProjectInformationFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = InvestmentProjectInformationFragment.class.getSimpleName();
    private InvestmentProjectInformationActivity informationActivity;
    private RelativeLayout headBackLayout; //返回按钮的布局文件,包括图片
    private TextView headTitleText; //标头
    private RelativeLayout headMoreLayout; //更多选项布局;
    private ImageView headShareImage; //分享图片
    private LinearLayout loginPromptLayout;  //没有登录的提示信息
    private TextView loginPromptText; //没有登录的提示信息
    private RelativeLayout investmentLayout; //投资布局
    private Button calculatorButton; //计算器按钮
    private Button investmentButton; //我要投资按钮名称
    /**
     * An empty value selects experience mode in initData. A non-empty value is passed on to the
     * real sub-fragment as its borrow_nid.
     */
    private String borrowNid; //标ID
    /**
     * initData first reads this from is_experience_mark, then overwrites it based on whether
     * borrowNid is empty.
     */
    private boolean isExperience = false; //是否是体验标
    /**
     * Null until the first result arrives. While it is null, the real-mode invest click does
     * nothing, the calculator gets null arguments and the share text is not rebuilt.
     */
    private Bundle borrowArgs; //回传的标信息参数包

    private LoadingDialog loadingDialog; //加载dialog
    private CustomDialog realNameDialog; //实名认证提示dialog
    /**
     * Created once in initData and reused every time the share sheet opens; only its content view
     * is inflated again each time.
     */
    private CustomDialog shareDialog; //分享弹出框
    
    private CustomDialog experienceSuccessDialog; //提交投资成功 窗口
    private TextView experienceSuccessText; //experienceSuccessDialog 中的提示信息
    private Button experienceSignUpButton; //experienceSuccessDialog 中的提交按钮


    //需要提示
    boolean needsPrompt = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host to be InvestmentProjectInformationActivity, or it throws
        // ClassCastException. Many later calls (addFragment, popBackStack) go through this
        // reference.
        informationActivity = (InvestmentProjectInformationActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_investment_project_information, container, false);
        headBackLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        headTitleText = (TextView) view.findViewById(R.id.head_txt_title);
        headMoreLayout = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        headShareImage = (ImageView) view.findViewById(R.id.head_ibtn);
        loginPromptLayout = (LinearLayout) view.findViewById(R.id.investment_project_information_ll_prompt);
        loginPromptText = (TextView) view.findViewById(R.id.investment_project_information_tv_islogin_prompt);
        investmentLayout = (RelativeLayout) view.findViewById(R.id.investment_project_information_rl_investment);
        calculatorButton = (Button) view.findViewById(R.id.investment_project_information_img_calculator);
        investmentButton = (Button) view.findViewById(R.id.investment_project_information_btn_investment);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        // Records one analytics event keyed by TAG, with an empty attribute map, each time the
        // data is initialised.
        MobclickAgent.onEventValue(informationActivity.getBaseContext(), TAG, new HashMap<String, String>(), 1);     

        // The caller must supply arguments. Missing keys fall back to an empty borrow_nid, which
        // means experience mode, and to false.
        Bundle args = getArguments();
        borrowNid = args.getString("borrow_nid", "");
        isExperience = args.getBoolean("is_experience_mark", false); //默认不是体验标
        headBackLayout.setVisibility(View.VISIBLE);
        headBackLayout.setOnClickListener(this);
        headMoreLayout.setOnClickListener(this);
        headShareImage.setBackgroundResource(R.drawable.investment_project_share);
        headMoreLayout.setVisibility(View.VISIBLE);
        calculatorButton.setOnClickListener(this);
        investmentButton.setOnClickListener(this);

        shareDialog = new CustomDialog(informationActivity, "acShare");
        // The mode depends only on borrowNid. For example, a borrow_nid of "123" gives the real
        // sub-fragment with "123", and "" gives the experience sub-fragment.
        if (TextUtils.isEmpty(borrowNid)) {
            //体验标
            headTitleText.setText(R.string.investment_project_information_experience_title);
            // The experience sub-fragment is added without arguments, so it loads its own data.
            informationActivity.addFragment(new InvestmentProjectInformationExperienceFragment(), null, "", R.id.investment_project_information_ll_investment_contents, false, false);
            //体验计算器没有，所以不显示。
            calculatorButton.setVisibility(View.GONE);
            isExperience = true;
        } else {
            //真实标
            headTitleText.setText(R.string.investment_project_information_title);
            Bundle arg = new Bundle();
            arg.putString("borrow_nid", borrowNid);
            informationActivity.addFragment(new InvestmentProjectInformationRealFragment(), arg, "", R.id.investment_project_information_ll_investment_contents, false, false);
            calculatorButton.setVisibility(View.VISIBLE);
            isExperience = false; //非体验标
        }
        //初始化我要投资的按钮
        updateInvestmentButton(investmentButton, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is keyed by TAG, so screens such as the calculator, which was pushed with
        // TAG, or the sub-fragments can reach this instance through KeyedStack.get(TAG).
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle args) {
                super.onFragmentResult(args);
                borrowArgs = args;
                // Stores the whole bundle first, because later clicks (calculator, invest, share)
                // read borrowArgs rather than this parameter.
                updateInvestmentButton(investmentButton, borrowArgs.getString("status_name"));
            }

            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                // Re-applies the last known status, for example after a login elsewhere, so that
                // updatePromptState re-reads the session and certification flags. Nothing happens
                // before the first result.
                if (borrowArgs != null) {
                    updateInvestmentButton(investmentButton, borrowArgs.getString("status_name"));
                }
            }


        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener while the view is gone, so later callbacks cannot update buttons
        // that no longer exist.
        KeyedStack.getInstance().remove(TAG);
    }

    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                informationActivity.finish();
                break;
            case R.id.head_rl_more:
                showShareDialog();
                break;
            case R.id.investment_project_information_img_calculator:
                InvestmentProjectInformationCalculatorFragment fragment = new InvestmentProjectInformationCalculatorFragment();
                // Passes the last listing bundle on as-is. It is null if no result has arrived
                // yet.
                fragment.setArguments(borrowArgs);
                informationActivity.addFragment(fragment, TAG, true);
                break;
            case R.id.investment_project_information_btn_investment:
                if (isExperience) {
                    // The loading dialog must exist before the request, because both the response
                    // listener and the error listener dismiss it.
                    loadingDialog = new LoadingDialog(informationActivity, R.style.loading);
                    loadingDialog.show();
                    //调用体验标的投资接口
                    requestExperienceTender();
                } else {
                    //真实标

                    //判断是否登录,如果没有登录,就跳到登录页面
                    if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        // The extra type 3 goes to LoginActivity, which reads it; this class does
                        // not.
                        Intent intent_login = new Intent();
                        intent_login.putExtra("type", 3);
                        intent_login.setClass(informationActivity, LoginActivity.class);
                        startActivity(intent_login);
                    } else {
                        //1.判断是否实名认证  2.判断是否绑定手机
                        if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                            //跳转到   我要投资  页面
                            if (borrowArgs != null) {
                                // Each value is read as a String with a default. For example, a
                                // bundle without borrow_apr passes "0.00", and one without
                                // tender_account_max passes "0".
                                InvestmentActivity.startInvestment(getActivity(), borrowArgs.getString("borrow_nid", "0"), borrowArgs.getString("name", ""),
                                        borrowArgs.getString("borrow_account_wait", "0.00"), borrowArgs.getString("borrow_period", "0"), borrowArgs.getString("borrow_apr", "0.00"),
                                        borrowArgs.getString("extend_rate", "0.00"), borrowArgs.getString("redbag_rate", "0.00"), borrowArgs.getString("tender_account_min", "0"), borrowArgs.getString("tender_account_max", "0"));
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
     * Maps a server status to the button label and its enabled state; an unknown or empty status
     * leaves the button unchanged. Only "loan" leaves the button enabled, and it is also the only
     * case that calls updatePromptState. That call can then replace the label with a login or
     * certification prompt.
     */
    private void updateInvestmentButton(Button button, String status) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("preset")) { //即将开始
                button.setText("即将开始");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
            } else if (status.equals("loan")) { //投资中
                button.setText("立即投资");
                button.setEnabled(true);
                button.setTextColor(Color.parseColor("#ffffff"));
                // The background of the investment bar changes only in the "loan" branch. Other
                // statuses keep whatever background was set before.
                investmentLayout.setBackgroundResource(R.drawable.head_bg);
                //这里处理提示登录和实名认证的信息
                updatePromptState(status);
            } else if (status.equals("over")) { //已抢完
                button.setText("抢光了");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
            } else if (status.equals("repay_over")) { //已还完
                button.setText("已还完");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
            } else if (status.equals("repay")) { //还款中
                button.setText("还款中");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * The order of the checks matters. In real mode with no session, the login prompt wins and the
     * method returns. In experience mode for a user who has not yet taken part, the method returns
     * and leaves the prompt layout as it was. Otherwise the phone and real-name flags decide
     * between hiding the prompt and showing the certification prompt. In both prompt cases the
     * invest button stays enabled, so the click handler can send the user to login or
     * certification.
     */
    private void updatePromptState(String status) {

        needsPrompt = false;

        if (!isExperience) {
            if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                needsPrompt = true;
                //真实标未登录
                loginPromptLayout.setVisibility(View.VISIBLE);
                loginPromptText.setText("登录后即可投资");
                investmentButton.setText("立即登录");
                investmentButton.setTextColor(Color.parseColor("#ffffff"));
                investmentButton.setEnabled(true);
                return;
            }
        } else {
            //体验标未体验过则不提示
            if (!SharedPreferenceUtil.getUserIsExperience()) {
                return;
            }
        }
        //登录的，判断实名认证和绑定手机号码
        if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
            //状态OK
            needsPrompt = false;
            loginPromptLayout.setVisibility(View.GONE);
        } else {
            needsPrompt = true;
            loginPromptLayout.setVisibility(View.VISIBLE);
            loginPromptText.setText("为保护您资金安全，请先实名认证");
            investmentButton.setText("立即认证");
            investmentButton.setTextColor(Color.parseColor("#ffffff"));
            investmentButton.setEnabled(true);

        }
    }

    //分享内容
    String shareImageUrl = "http://m.example/static/images/weixin2.png";
    String weixinShareImageUrl = "http://m.example/static/images/weixin.png";
    String shareTitle = "我刚刚在示例平台投资啦";
    String shareContent = "";
    String shareUrl = "http://m.example/app/";
    /**
     * Only a finished share or an error is reported, each with a short toast; start and cancel are
     * ignored.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(informationActivity, R.string.sharesdk_complete, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The error text shown is the Throwable's toString, meaning its class name plus its
            // message.
            Toast.makeText(informationActivity, throwable.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    /**
     * 体验标投资已成功对话框
     */
    private void showExperienceSuccessDialog() {
        // Builds a new dialog and view on every call. The label and action of the single button
        // depend on the session and the real-name flag. Each action opens the next screen and then
        // calls popBackStack on the host activity.
        experienceSuccessDialog = new CustomDialog(informationActivity);
        View view = LayoutInflater.from(informationActivity).inflate(R.layout.dialog_experience_success, null);
        experienceSuccessText = (TextView) view.findViewById(R.id.dialog_experience_success_tv_2);
        experienceSignUpButton = (Button) view.findViewById(R.id.dialog_experience_success_btn_sign_up_now);
        //未登录
        if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())) {
            experienceSuccessText.setText("立即完成注册与认证，坐领收益！");
            experienceSignUpButton.setText("立即注册");
            experienceSignUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterActivity.start(getActivity());

                    informationActivity.popBackStack();
                }
            });
            experienceSuccessDialog.showNoFullScreenCustomDialog(view, false);
        } else {
            //登录
            //实名未认证，给予提示
            if (!SharedPreferenceUtil.getUserRealNameStatus()) {
                experienceSuccessText.setText("立即完成认证，坐领收益！");
                experienceSignUpButton.setText("立即认证");
                experienceSignUpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SafetyCertificationActivity.launch(getActivity(), 1);
                        informationActivity.popBackStack();
                    }
                });
                experienceSuccessDialog.showNoFullScreenCustomDialog(view, false);
            } else { //实名已经认证，给予跳转到 投资记录界面的跳转按钮
                // A verified user is offered the investment record screen instead.
                experienceSuccessText.setText("您的收益将投资一天后到账哦！");
                experienceSignUpButton.setText("查看投资记录");
                experienceSignUpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InvestmentRecordActivity.start(getActivity(), null);
                        informationActivity.popBackStack();
                    }
                });
                experienceSuccessDialog.showNoFullScreenCustomDialog(view, false);
            }
        }
    }

    /**
     * 详情页分享
     */
    private void showShareDialog() {
        // shareContent is rebuilt only when the mode and data allow it. Otherwise it keeps its
        // previous value, which starts out empty. For example, borrow_apr "12.5" gives text that
        // begins "年化收益高达12.5%".
        if (!isExperience && borrowArgs != null) {
            // In real mode this reads borrowArgs once the sub-fragment's result has arrived.
            shareContent = "年化收益高达" + borrowArgs.getString("borrow_apr", "0") + "%的理财产品，赚大发了，是朋友才告诉你哦！";
        }
        View dialogView = LayoutInflater.from(informationActivity).inflate(R.layout.dialog_activity_share, null);

        // Each target closes the sheet before sharing. In experience mode it first overwrites the
        // image, title and content with the experience campaign values.
        dialogView.findViewById(R.id.dialog_activity_share_ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = weixinShareImageUrl;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，我已经领了，是朋友才告诉你!";
                }
                ShareUtils.shareToWechat(informationActivity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        // Same flow as the first target; only the experience-mode content text differs.
        dialogView.findViewById(R.id.dialog_activity_share_ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = weixinShareImageUrl;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，已领，友情转发!";
                }
                ShareUtils.shareToWechatMoments(informationActivity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        // The experience-mode content here matches the previous target, not the first one.
        dialogView.findViewById(R.id.dialog_activity_share_ll_sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = weixinShareImageUrl;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，已领，友情转发!";
                }
                ShareUtils.shareToWeibo(informationActivity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        // Uses the same experience-mode text as the first target.
        dialogView.findViewById(R.id.dialog_activity_share_ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
                if (isExperience) {
                    shareImageUrl = weixinShareImageUrl;
                    shareTitle = "土豪放大招，10万元等你来领";
                    shareContent = "这不是谣言!!!土豪撒钱，人手10万元，我已经领了，是朋友才告诉你!";
                }
                ShareUtils.shareToQq(informationActivity, shareTitle, shareContent, shareImageUrl, shareUrl, shareListener);
            }
        });
        // Only closes the sheet; the share fields keep any values set earlier.
        dialogView.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissDialog();
            }
        });
        // The sheet is shown from the bottom and reuses the single shareDialog built in initData.
        shareDialog.showBottomCustomDialog(informationActivity, dialogView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause, so each visible period is timed under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 体验标投资接口
     */
    private void requestExperienceTender() {
        // Sends the session ID when the user is logged in, and otherwise the push device token.
        // This lets a user who is not logged in still claim the experience listing.
        HashMap<String, String> params = new HashMap<String, String>();
        Logg.d(TAG, "device_tokens" + SharedPreferenceUtil.getUmengDeviceToken());
        if (TextUtils.isEmpty(SharedPreferenceUtil.getSessionID())) {
            params.put("device_tokens", SharedPreferenceUtil.getUmengDeviceToken());
        } else {
            params.put("PHPSESSID", SharedPreferenceUtil.getSessionID());
        }
        NetWorkProxy.getInstance(informationActivity).RequestPost(TAG, NetUrlBean.POST_BORROW_EXPERIENCE_TENDER, params, RespondInvestmentProjectInformationProjectBorrowExperienceTender.class,
                new Response.Listener<RespondInvestmentProjectInformationProjectBorrowExperienceTender>() {
                    @Override
                    public void onResponse(RespondInvestmentProjectInformationProjectBorrowExperienceTender response) {
                        handleTender(response);
                    }

                    public void handleTender(RespondInvestmentProjectInformationProjectBorrowExperienceTender response) {

                        // On code 200 the order is: show the success dialog, save the experienced
                        // flag, notify any registered home and experience listeners, then update
                        // this button. Any other code shows the server message.
                        if (response.getCode() == 200) {
                            //投资成功，开启对话框
                            showExperienceSuccessDialog();
                            //SharedPreference 中标记已体验
                            SharedPreferenceUtil.putUserIsExperience(true);
                            //刷新首页
                            FragmentResultListener listener = KeyedStack.getInstance().get(HomeFragment.TAG);
                            if (listener != null) {
                                listener.onFragmentUpdate();
                            }
                            //刷新体验标页面
                            listener = KeyedStack.getInstance().get(InvestmentProjectInformationExperienceFragment.TAG);
                            if (listener != null) {
                                listener.onFragmentUpdate();
                            }
                            //刷新自己的 我要投资按钮的状态显示
                            if (borrowArgs != null) {
                                updateInvestmentButton(investmentButton, "repay");
                            }

                        } else {
                            //给出投资失败的原因
                            Toast.makeText(informationActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        //关闭loading
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    // A network error only closes the loading dialog; the user sees no message.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //关闭loading
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 实名认证提示dialog
     */
    private void showRealNameDialog() {
        // The dialog object is created once and reused, but its content view is inflated again and
        // rebound on each call.
        if (realNameDialog == null) {
            realNameDialog = new CustomDialog(informationActivity);
        }
        View view = LayoutInflater.from(informationActivity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView tv_content = (TextView) view.findViewById(R.id.dialog_tv_content);
        tv_content.setText("为确保您的资金安全 \n 请先完成实名认证");
        tv_content.setTextSize(18);
        Button btn_ok = (Button) view.findViewById(R.id.dialog_btn_ok);
        btn_ok.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        btn_ok.setTextColor(Color.parseColor("#ffffff"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens certification with fixed arguments 1 and 3, then closes the dialog.
                SafetyCertificationActivity.launchWithPosition(informationActivity, 1, 3);
                realNameDialog.dismisDialog();
            }
        });
        Button btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        btn_cancel.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        btn_cancel.setTextColor(Color.parseColor("#2692fd"));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameDialog.dismisDialog();
            }
        });
        realNameDialog.showNoFullScreenCustomDialog(view, false);
    }
}
