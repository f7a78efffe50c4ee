/*
 * Shows one beginner investment project and its invest button. initData opens a loading dialog and
 * starts a GET request; on a 200 response the callback stores the project in borrow and fills the
 * rate, period, amount and note views. It also animates the progress bar toward the funded
 * percentage, starts the countdown and sets the button from the project status and the saved login
 * and certification flags. Clicks lead to the detail fragment, the login or certification screens,
 * or the investment screen, and all of these need borrow to be non-null first. While the view
 * exists, a listener kept in KeyedStack under FRAGMENT_TAG lets other screens ask for the button
 * to be recomputed.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentTiroProject;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentTiroProjectData;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentTiroProjectDataBorrow;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CountdownTimerTextView;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InvestmentTiroProjectNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the KeyedStack key, the analytics page name and the back-stack tag when the detail
     * fragment is added, so all three stay matched.
     */
    public static final String FRAGMENT_TAG = InvestmentTiroProjectNewFragment.class.getSimpleName();

    private InvestmentTireProjectActivity projectActivity;
    private RelativeLayout backLayout;
    private TextView titleText;//标题
    private ImageView guideImage;//新手引导
    private RelativeLayout projectAreaLayout;//项目区域
    private TextView annualYieldText;//年化利率文本框
    private TextView promotionRateText;//加息利率文本框
    private TextView repaymentPeriodText;//还款期限文本框
    private TextView interestTypeText;//付息方式文本框
    private TextView startMoneyText;//起投金额文本框
    private ProgressBar progressBar;//进度条
    private TextView allMoneyText;//全部金额文本框
    private TextView balanceText;//剩余可投文本框
    private CountdownTimerTextView surplusTimeView;//剩余时间文本框
    private TextView noteText;//投资注意事项文本
    private TextView redbagIntroText;//红包说明文本
    private LinearLayout novicePromptLayout;
    private TextView novicePromptText;//新手提示文本
    private Button investButton;//立即投资
    private DisplayImageOptions imageOptions;
    private String productImageUrl;
    /**
     * A single listener instance serves every guide image load, and its fade-in record is static,
     * so it is shared across all instances of this fragment.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new ImageFadeInListener();

    /**
     * The funded percentage as a whole number, truncated from the server's scale string, so "37.8"
     * becomes 37; the progress ticks stop once the bar reaches it.
     */
    private int progressTarget = 0;
    /**
     * Set by the Handler when a tick finds nothing left to add, which makes it cancel and clear
     * the timer and its task.
     */
    private boolean progressFinished = false;
    private Timer progressTimer = null;//进度条定时器
    private TimerTask progressTimerTask = null;//进度条定时器任务
    /**
     * Built inside the response callback, so it binds to the Looper of the thread that delivers
     * the response; the Timer thread only posts empty messages, and the bar changes only inside
     * handleMessage.
     */
    private Handler progressHandler = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Null until a response with code 200 arrives; every click path and the KeyedStack listener
     * check it before reading project fields.
     */
    private RespondInvestmentTiroProjectDataBorrow borrow;
    private String productName = "";
    private boolean needsAction = false;//判断是否需要进行登录或者实名认证操作，默认不需要


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be InvestmentTireProjectActivity, or this cast throws ClassCastException;
        // later code calls its popBackStack and addFragment.
        projectActivity = (InvestmentTireProjectActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_investment_tiro_project_new, container, false);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.head_rl_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.head_txt_title);
        guideImage = (ImageView) rootView.findViewById(R.id.investment_tiro_project_new_iv_guide);
        guideImage.setOnClickListener(this);
        projectAreaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_area_1);//项目详情区域
        projectAreaLayout.setOnClickListener(this);
        annualYieldText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_annual_yield);//年化利率
        promotionRateText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_promotion_rate);//加息利率推广利率
        repaymentPeriodText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_repayment_period);//还款期限
        interestTypeText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_Interest_type);//付息方式
        startMoneyText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_start_money);//起投金额
        progressBar = (ProgressBar) rootView.findViewById(R.id.investment_tiro_project_new_progressBar);//进度条
        allMoneyText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_all_money);//全部金额
        balanceText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_balance);//剩余可投
        surplusTimeView = (CountdownTimerTextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_surplus_time);//剩余时间
        noteText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_note);//投资注意事项文本
        redbagIntroText = (TextView) rootView.findViewById(R.id.investment_tiro_project_new_tv_redbag_introduction);//红包说明文本
        novicePromptLayout = (LinearLayout) rootView.findViewById(R.id.novice_ll_prompt);//新手提示(公用一个)
        novicePromptText = (TextView) rootView.findViewById(R.id.novice_txt_prompt);//给新手提示文本(公用一个)
        investButton = (Button) rootView.findViewById(R.id.investment_tiro_project_new_btn_investment);
        investButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void initData() {
        titleText.setText(getResources().getString(R.string.home_item_tire));
        backLayout.setVisibility(View.VISIBLE);
        // The same default banner covers loading, empty URI and failure, so the guide image slot
        // never shows blank while a request is pending.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default_750_408)
                .showImageForEmptyUri(R.drawable.banner_default_750_408)
                .showImageOnFail(R.drawable.banner_default_750_408)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
        loadingDialog = new LoadingDialog(projectActivity, R.style.loading);
        // The dialog is shown before the request; both the success listener and the error listener
        // cancel it, so every outcome closes it.
        loadingDialog.show();
        requestProjectData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener only refreshes the button from the current borrow status, so login or
        // certification finished on another screen changes the button when that screen triggers
        // the update; it stays registered until onDestroyView removes it.
        KeyedStack.getInstance().addIfAbsent(FRAGMENT_TAG, new FragmentResultListener() {
            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                if (borrow != null) {
                    updateButtonState(investButton, borrow.getStatus_name());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FRAGMENT_TAG);
        // The countdown runs only while the page is resumed and stops in onPause; the response
        // handler also starts it once the times are set.
        surplusTimeView.beginRun();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FRAGMENT_TAG);
        surplusTimeView.stopRun();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyedStack.getInstance().remove(FRAGMENT_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back://返回
                projectActivity.popBackStack();
                break;
            case R.id.investment_tiro_project_new_iv_guide:
                // Opens the guide page only after a response has supplied a non-empty
                // product_img_url; before that the click does nothing.
                if (!StringUtil.isNull(productImageUrl)) {
                    HuiFuWebViewActivity.startTypedPage(projectActivity, productName, productImageUrl, "experience", true);
                }
                break;
            case R.id.rl_area_1://项目简介点击项目区域进入具体详情
                // The detail fragment gets only the project id and loads its own data; the current
                // fragment's tag is passed along with the container id.
                if (borrow != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("borrow_nid", borrow.getBorrow_nid());
                    projectActivity.addFragment(new InvestmentTiroProjectDetailFragment(), bundle, FRAGMENT_TAG, R.id.investement_tiro_project_fl_body, true, true);
                }
                break;
            case R.id.investment_tiro_project_new_btn_investment://立即投资
                // With no stored session the user is sent to login, even if no project data has
                // loaded yet.
                if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.setClass(projectActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Both the phone flag and the real-name flag must be true; otherwise the
                    // certification screen opens. These are the same checks updateLoginButtonState
                    // uses, so the button label and the action taken agree.
                    if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                        if (borrow != null) {
                            String borrow_nid = borrow.getBorrow_nid();
                            String name = borrow.getName();
                            String borrow_account_wait = borrow.getBorrow_account_wait();
                            String borrow_period = borrow.getBorrow_period();
                            String borrow_apr = borrow.getBorrow_apr();
                            String extend_rate = borrow.getExtend_rate();
                            String redbag_rate = borrow.getRedbag_rate();
                            String tender_account_min = borrow.getTender_account_min();
                            String tender_account_max = borrow.getTender_account_max();
                            // Every project field is passed as the raw string from the response,
                            // with no parsing here.
                            InvestmentActivity.startTireInvestment(getActivity(), borrow_nid, name, borrow_account_wait, borrow_period, borrow_apr, extend_rate, redbag_rate, tender_account_min, tender_account_max);
                        }
                    } else {
                        SafetyCertificationActivity.launchWithPosition(projectActivity, 1, 3);
                    }
                }
                break;
        }

    }

    /**
     * Null or empty status leaves the button untouched, and so does any status not listed below.
     * The test-tender flag overrides every status and disables the button. Only "loan" enables it,
     * and then updateLoginButtonState may relabel it for login or certification.
     */
    private void updateButtonState(Button button, String statusName) {
        if (!TextUtils.isEmpty(statusName)) {
            if (SharedPreferenceUtil.getIsTestTender()){
                button.setText("已投资过新手标");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
                return;
            }
            if (statusName.equals("preset")) {
                button.setText("即将开始");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            } else if (statusName.equals("loan")) {
                button.setText("立即投资");
                button.setEnabled(true);
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.head_bg);
                updateLoginButtonState(button, statusName);
            } else if (statusName.equals("over")) {
                button.setText("抢光了");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            } else if (statusName.equals("repay_over")) {
                button.setText("已还完");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            } else if (statusName.equals("repay")) {
                button.setText("还款中");
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setBackgroundResource(R.drawable.investment_project_information_over_rl_bg);
            }
        }
    }

    /**
     * 根据登录和实名认证状态更新按钮与提示
     */
    private void updateLoginButtonState(Button button, String statusName) {
        // There are three outcomes. With no session, the prompt asks the user to log in and the
        // button says log in. With a session but a missing phone or real-name flag, it asks for
        // certification. Otherwise the prompt is hidden and the caller's "立即投资" label stays.
        needsAction = false;
        if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
            needsAction = true;
            novicePromptLayout.setVisibility(View.VISIBLE);
            novicePromptText.setVisibility(View.VISIBLE);
            novicePromptText.setText("登录后即可投资");
            button.setText("立即登录");
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setEnabled(true);
        } else {
            if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {
                needsAction = false;
                novicePromptLayout.setVisibility(View.GONE);
            } else {
                needsAction = true;
                novicePromptLayout.setVisibility(View.VISIBLE);
                novicePromptText.setVisibility(View.VISIBLE);
                novicePromptText.setText("为保护您资金安全，请先实名认证");
                button.setText("立即认证");
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setEnabled(true);
            }
        }
    }

    private void requestProjectData() {
        Response.Listener<RespondInvestmentTiroProject> listenernew = new Response.Listener<RespondInvestmentTiroProject>() {
            @Override
            public void onResponse(RespondInvestmentTiroProject respondData) {
                handleProjectResponse(respondData);
            }

            public void handleProjectResponse(RespondInvestmentTiroProject respondData) {
                // Only code 200 fills the views; any other code just closes the dialog, leaves the
                // inflated defaults in place and keeps borrow null.
                if (respondData.getCode() == 200) {
                    RespondInvestmentTiroProjectData data = respondData.getList();
                    // An empty product_img hides the guide image and leaves productImageUrl unset,
                    // so clicking where the image would be can open nothing.
                    if (StringUtil.isNull(data.getProduct_img())) {
                        guideImage.setVisibility(View.GONE);
                    } else {
                        productImageUrl = data.getProduct_img_url();
                        productName = data.getProduct_name();
                        guideImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(data.getProduct_img(), guideImage, imageOptions, imageLoadingListener);
                        ImageSize targetSize = new ImageSize(250, 250, 0);
                    }

                    // borrow is assigned before any field is read, and clicks use it from here on
                    // even before the button state is updated at the end.
                    borrow = data.getBorrow();
                    annualYieldText.setText(borrow.getBorrow_apr());
                    // The string is matched exactly: "0.00" hides the extra-rate label, while
                    // "1.50" shows "+1.50%".
                    if (borrow.getExtend_rate().equals("0.00")) {
                        promotionRateText.setVisibility(View.INVISIBLE);
                    } else {
                        promotionRateText.setVisibility(View.VISIBLE);
                        promotionRateText.setText("+" + borrow.getExtend_rate() + "%");
                    }
                    // Period and type are joined with no separator, e.g. "3" followed by the type
                    // text.
                    repaymentPeriodText.setText(borrow.getBorrow_period() + borrow.getBorrow_type());
                    interestTypeText.setText(borrow.getBorrow_style());
                    startMoneyText.setText("起投" + borrow.getTender_account_min() + "元");
                    // Float.valueOf throws NumberFormatException on a non-numeric scale, and the
                    // int cast drops any fraction.
                    progressTarget = (int) Float.valueOf(borrow.getBorrow_account_scale()).floatValue();//来自于额度的百分比，进度条
                    // Resetting the flag and the bar lets a new response restart the animation
                    // from 0.
                    progressFinished = false;
                    progressBar.setProgress(0);
                    progressHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Each tick adds 2, capped at the target, while the bar is below the
                            // target and under 100. For a target of 37 the bar runs 0, 2, …, 36,
                            // 37, then stops. For a target of 100 the bar stops at exactly 100.
                            if ((progressBar.getProgress() < progressTarget
                                    && progressBar.getProgress() < 100)) {
                                progressBar.setProgress(Math.min(progressBar.getProgress() + 2, progressTarget));
                            } else {
                                progressFinished = true;
                            }
                            // Cancelling ends the Timer's thread; the fields are nulled so no
                            // stale task remains for later code to see.
                            if (progressFinished) {
                                if (progressTimer != null) {
                                    progressTimer.cancel();
                                    progressTimer = null;
                                }
                                if (progressTimerTask != null) {
                                    progressTimerTask.cancel();
                                    progressTimerTask = null;
                                }
                            }
                        }
                    };
                    // The timer ticks every 20 ms after a 1 s delay. With steps of 2 and a target
                    // of 100, the bar fills in 50 ticks, about 1 s, and one further tick sets
                    // progressFinished.
                    progressTimer = new Timer();
                    progressTimerTask = new TimerTask() {

                        @Override
                        public void run() {
                            progressHandler.sendEmptyMessage(0);
                        }
                    };
                    if (progressTimer != null && progressTimerTask != null) {
                        progressTimer.schedule(progressTimerTask, 1 * 1000, 20L);
                    }
                    allMoneyText.setText(borrow.getAccount());
                    balanceText.setText(borrow.getBorrow_account_wait());
                    // Finished, repaying and repaid projects show a zero countdown; every other
                    // status uses the server's timediff.
                    if (borrow.getStatus_name().equals("over") || borrow.getStatus_name().equals("repay") || borrow.getStatus_name().equals("repay_over")) {
                        surplusTimeView.setTimes(0L);
                    } else {
                        surplusTimeView.setTimes(borrow.getTimediff());
                    }

                    // setTimes comes before beginRun so the countdown starts from the new value.
                    surplusTimeView.beginRun();
                    // Empty note or red-bag text hides its view instead of leaving an empty gap.
                    if (TextUtils.isEmpty(borrow.getNote())) {
                        noteText.setVisibility(View.GONE);
                    } else {
                        noteText.setVisibility(View.VISIBLE);
                        noteText.setText(borrow.getNote());
                    }

                    if (TextUtils.isEmpty(borrow.getRedbag_note())) {
                        redbagIntroText.setVisibility(View.GONE);
                    } else {
                        redbagIntroText.setVisibility(View.VISIBLE);
                        redbagIntroText.setText(borrow.getRedbag_note());
                    }

                    // The button is set last, after borrow is stored; the KeyedStack listener
                    // reads the same borrow later.
                    updateButtonState(investButton, borrow.getStatus_name());
                }
                // Runs for every response code, so the dialog closes even when the data is
                // rejected.
                loadingDialog.cancel();
            }
        };

        Response.ErrorListener errorListenernew = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog closes. borrow stays null, so the detail area
                // does nothing and so does the invest button for a certified user.
                loadingDialog.cancel();
            }
        };
        // A GET with no parameters; Volley delivers the result to one of the two listeners above.
        NetWorkProxy.getInstance(projectActivity).RequestGet(NetUrlBean.GET_BORROW_NEW, null, RespondInvestmentTiroProject.class, listenernew, errorListenernew);
    }

    /**
     * Fades a guide image in over 500 ms only the first time its URI finishes loading in the
     * process. Later completions of the same URI, such as from the memory cache, show without
     * animation. The synchronized static list keeps every URI ever faded and never removes one.
     */
    private static class ImageFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        static final List<String> loadedImageUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped and not recorded, so a later successful load of that URI
            // still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedImageUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedImageUris.add(imageUri);
                }
            }
        }
    }
}
