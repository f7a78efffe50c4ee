/*
 * Shows the single novice investment project. initData makes a GET request, and the response fills
 * the banner, rate, term, amount, countdown and invest button, then animates a circular progress
 * bar toward the funded percentage. A java.util.Timer task posts message 0 to a Handler, which
 * moves the bar on the main thread and cancels both timer objects when it is done. Clicks lead to
 * login, verification, the detail fragment or the investment screen, depending on the session and
 * verification flags. The fragment must be attached to an InvestmentTireProjectActivity.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentTiroProject;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentTiroProjectData;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentTiroProjectDataBorrow;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CircleProgressBar;
import com.telrano.licaiwang168.widget.CountdownTimerTextView;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新手标的布局
 */
public class NoviceFragment extends BaseFragment {
    // 标题
    @BindView(R.id.head_txt_title)
    TextView txtTitle;
    // 返回按钮
    @BindView(R.id.head_rl_back)
    View viBack;

    // 进度条
    @BindView(R.id.novice_progress)
    CircleProgressBar mCircleProgressBar;

    // 距离结束，时，分，秒
    @BindView(R.id.novice_txt_surplus)
    CountdownTimerTextView mSurplusTime;

    // 年化收益率
    @BindView(R.id.novice_txt_income)
    TextView txtIncome;
    // 期限/参数限制
    @BindView(R.id.novice_txt_time)
    TextView txtTime;
    // 可投/投资总额/项目总额
    @BindView(R.id.novice_txt_money)
    TextView txtMoney;

    // 提示栏
    @BindView(R.id.novice_ll_prompt)
    View viPrompt;
    // 提示
    @BindView(R.id.novice_txt_prompt)
    TextView txtPrompt;

    // 立即投资
    @BindView(R.id.novice_btn_investment)
    Button mInvestment;

    private DisplayImageOptions displayOptions;
    private Unbinder unbinder;
    /**
     * Each fragment has one listener instance, but the record of which images have faded in is
     * static in FadeInImageListener.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
    @BindView(R.id.investment_tire_project_iv_guide)
    ImageView mBanner;

    /**
     * Set in onAttach by a cast, so attaching the fragment to any other activity type throws
     * ClassCastException.
     */
    private InvestmentTireProjectActivity projectActivity;

    /**
     * Set only when the response has a product image. While bannerUrl is empty, banner clicks do
     * nothing.
     */
    private String bannerUrl;
    private String bannerTitle;

    private LoadingDialog loadingDialog;

    // 新手标的实体
    private RespondInvestmentTiroProjectDataBorrow borrow;

    // 刷新进度条计时器
    private Timer timer = null;
    /**
     * Both are created once in initData and set to null when the animation ends. A later response
     * then finds timer null and leaves the bar at 0 without animating.
     */
    private TimerTask timerTask = null;
    private Handler handler = null;
    // 当前目标进度
    private int targetProgress = 0;
    // 是否已经走完
    private boolean finished = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        projectActivity = (InvestmentTireProjectActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_tire_project_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /*为UI设置数据被触发*/
    @Override
    public void initData() {

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default_750_408)
                .showImageForEmptyUri(R.drawable.banner_default_750_408)
                .showImageOnFail(R.drawable.banner_default_750_408)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();

        // Created in initData on the main thread, so its messages are handled there, where the bar
        // may be touched. The Timer thread only posts messages.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:

                        // Stops without moving the bar when the views are unbound, when the bar is
                        // already past the target, or when it is at 100.
                        if(mCircleProgressBar == null || mCircleProgressBar.getProgress() > targetProgress || mCircleProgressBar.getProgress() >= 100){
                            finished = true;
                        }
                        else {
                            // Each tick adds 2 and clamps to the target. With targetProgress 37
                            // the bar goes 0, 2, …, 36; the 19th tick gives 38, which is clamped
                            // to 37 and sets finished. At 20 ms per tick that takes about 0.4 s.
                            int progress = mCircleProgressBar.getProgress() + 2;

                            if(progress > targetProgress){
                                progress = targetProgress;
                                finished = true;
                            }

                            mCircleProgressBar.setProgress(progress);
                        }

                        if(finished)
                        {
                            // Both are set to null so later responses and onDestroy treat the
                            // animation as finished.
                            if(timer != null){
                                timer.cancel();
                                timer = null;
                            }
                            if(timerTask != null){
                                timerTask.cancel();
                                timerTask = null;
                            }
                        }
                        break;
                }
            }
        };

        timer = new Timer();
        // Only posts a message. It runs on the Timer's background thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        mCircleProgressBar.setProgress(0);
        txtTitle.setText(getResources().getString(R.string.home_item_tire));
        viBack.setVisibility(View.VISIBLE);
        // The dialog is hidden again in both the success listener and the error listener.
        showLoading();
        requestBorrowData();
    }

    // 显示 加载中
    private void showLoading() {
        // The dialog is created once and reused on later calls.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(projectActivity, R.style.loading);
        loadingDialog.show();
    }

    // 取消显示 加载中
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 加载新手标的请求 */
    /*获取标的数据被触发*/
    private void requestBorrowData() {

        // The response object is cast to RespondInvestmentTiroProject, the class passed here as
        // the parse target. The listeners can run after the view has been torn down, which the
        // success path checks for.
        NetWorkProxy.getInstance(projectActivity).RequestGet(NetUrlBean.GET_BORROW_NEW, null, RespondInvestmentTiroProject.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        RespondInvestmentTiroProject tiroProject = (RespondInvestmentTiroProject) response;
                        handleProjectResponse(tiroProject);

                    }

                    public void handleProjectResponse(RespondInvestmentTiroProject tiroProject) {

                        hideLoading();
                        // unbind in onDestroy sets the bound fields to null, so a null bar means
                        // the views are gone. The dialog is still hidden before this check.
                        if (mCircleProgressBar == null) {
                            return;
                        }
                        // Any code other than 200 leaves the screen as it was, with no message
                        // shown.
                        if (tiroProject.getCode() == 200) {

                            // 数据实体类
                            RespondInvestmentTiroProjectData list = tiroProject.getList();

                            // 设置Banner
                            if (StringUtil.isNull(list.getProduct_img())) {

                                mBanner.setVisibility(View.GONE);

                            } else {
                                //获取图片地址
                                bannerUrl = list.getProduct_img_url();
                                bannerTitle = list.getProduct_name();

                                mBanner.setVisibility(View.VISIBLE);

                                ImageLoader.getInstance().displayImage(list.getProduct_img(), mBanner, displayOptions, imageListener);
                            }

                            // Kept for the click handlers, which do nothing while it is null.
                            borrow = list.getBorrow();

                            // 年化收益率
                            txtIncome.setText(borrow.getBorrow_apr() + "%");

                            // 期限
                            String period = borrow.getBorrow_period() + borrow.getBorrow_type();
                            txtTime.setText(period);

                            // 金额
                            txtMoney.setText(borrow.getAccount());

                            // 进度条
                            targetProgress = (int) Float.valueOf(borrow.getBorrow_account_scale()).floatValue();

                            finished = false;
                            mCircleProgressBar.setProgress(0);

                            if (timer != null) {
                                // The task first runs after 1000 ms and then every 20 ms until the
                                // Handler cancels it.
                                timer.schedule(timerTask, 1000, 20);
                            }

                            // 倒计时
                            if (borrow.getStatus_name().equals("over")
                                    || borrow.getStatus_name().equals("repay")
                                    || borrow.getStatus_name().equals("repay_over")) {

                                // The three settled statuses force the countdown to zero. Other
                                // statuses use the server's time difference.
                                mSurplusTime.setTimes(0L);
                            } else {
                                mSurplusTime.setTimes(borrow.getTimediff());
                            }
                            // onResume also starts the countdown and onPause stops it.
                            mSurplusTime.beginRun();

                            updateInvestButton(borrow.getStatus_name());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        hideLoading();

                    }
                });
    }

    // 点击动作-切换到标的详情页面
    // 点击项目
    @OnClick(R.id.novice_ll_pro)
    void onProject() {

        // 数据未加载时不跳转
        if (borrow == null) {
            return;
        }
        // The project id goes in the bundle under "borrow_nid". The detail fragment is added to
        // the activity's body container with the "ContentValues" tag, the same string used for
        // page tracking and in onDestroyView.
        Bundle bundle = new Bundle();
        bundle.putString("borrow_nid", borrow.getBorrow_nid());
        projectActivity.addFragment(new InvestmentTiroProjectDetailFragment(), bundle,
                "ContentValues", R.id.investment_tire_project_fl_body, true, true);
    }

    // 点击返回键
    @OnClick(R.id.head_rl_back)
    void onBack() {
        projectActivity.popBackStack();
    }

    /** 点击BannerIcon触发 */
    @OnClick(R.id.investment_tire_project_iv_guide)
    void onBanner() {

        if (!TextUtils.isEmpty(bannerUrl)) {
            // Opens only after a response has supplied a URL.
            HuiFuWebViewActivity.startTypedPage(projectActivity, bannerTitle, bannerUrl, "experience", true);
        }
    }

    @OnClick(R.id.novice_btn_investment)
    void onInvestment() {

        // The checks run in order: session, then phone and real-name verification, then loaded
        // data. No session opens login with type 3, and missing verification opens the
        // certification screen. With both checks passed, a click before the data arrives does
        // nothing.
        if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
            // 未登录
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.setClass(projectActivity, LoginActivity.class);
            startActivity(intent);
        } else {
            // 已登录
            if (SharedPreferenceUtil.getUserPhoneStatus() && SharedPreferenceUtil.getUserRealNameStatus()) {

                if (borrow != null) {
                    String borrowNid = borrow.getBorrow_nid();
                    String name = borrow.getName();
                    String borrowAccountWait = borrow.getBorrow_account_wait();
                    String borrowPeriod = borrow.getBorrow_period();
                    String apr = borrow.getBorrow_apr();
                    String extendRate = borrow.getExtend_rate();
                    String redbagRate = borrow.getRedbag_rate();
                    String tenderAccountMin = borrow.getTender_account_min();
                    String tender_account_max = borrow.getTender_account_max();
                    InvestmentActivity.startTireInvestment(getActivity(), borrowNid, name, borrowAccountWait, borrowPeriod, apr, extendRate, redbagRate, tenderAccountMin, tender_account_max);
                }
            } else {
                // 未手机验证及未实名
                SafetyCertificationActivity.launchWithPosition(projectActivity, 1, 3);
            }
        }

    }

    // 投资按钮
    private void updateInvestButton(String status) {

        // A null or empty status leaves the button as it was laid out. The stored flag saying the
        // user has already made a novice investment takes precedence over every status, and
        // statuses other than the five listed leave the button unchanged.
        if (!TextUtils.isEmpty(status)) {
            // 拒绝重复投标

            if (SharedPreferenceUtil.getIsTestTender() == true) {

                mInvestment.setText("已投资过新手标");
                mInvestment.setEnabled(false);
                mInvestment.setTextColor(Color.parseColor("#ffffff"));
            }
            else if (status.equals("preset")) {

                mInvestment.setText("即将开始");
                mInvestment.setEnabled(false);
                mInvestment.setTextColor(Color.parseColor("#ffffff"));

            } else if (status.equals("loan")) {

                mInvestment.setText("立即投资");
                mInvestment.setEnabled(true);
                mInvestment.setTextColor(Color.parseColor("#ffffff"));

                // Only the open status consults the session. updatePrompt may replace the text
                // just set with a login or verification prompt and keeps the button enabled, so
                // onInvestment can send the user to the matching screen.
                updatePrompt(mInvestment);

            } else if (status.equals("over")) {

                mInvestment.setText("抢光了");
                mInvestment.setEnabled(false);
                mInvestment.setTextColor(Color.parseColor("#ffffff"));

            } else if (status.equals("repay_over")) {

                mInvestment.setText("已还完");
                mInvestment.setEnabled(false);
                mInvestment.setTextColor(Color.parseColor("#ffffff"));

            } else if (status.equals("repay")) {

                mInvestment.setText("还款中");
                mInvestment.setEnabled(false);
                mInvestment.setTextColor(Color.parseColor("#ffffff"));

            }
        }
    }

    // Risk Tips
    private void updatePrompt(Button btn) {
        // Uses the same session and verification checks as onInvestment, so the label shown
        // matches where a click will lead.
        if (StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
            // 1.未登录
            viPrompt.setVisibility(View.VISIBLE);
            txtPrompt.setText("登录后即可投资");
            btn.setText("立即登录");
            btn.setTextColor(Color.parseColor("#ffffff"));
            btn.setEnabled(true);
        } else {
            // 已登录
            if (SharedPreferenceUtil.getUserPhoneStatus()
                    && SharedPreferenceUtil.getUserRealNameStatus()) {
                // 2.已手机验证及已实名
                viPrompt.setVisibility(View.GONE);
            } else {

                viPrompt.setVisibility(View.VISIBLE);
                txtPrompt.setText("为保护您资金安全，请先实名认证");
                btn.setText("立即认证");
                btn.setTextColor(Color.parseColor("#ffffff"));
                btn.setEnabled(true);
            }
        }
    }

    /**
     * resume动画
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause use the same "ContentValues" page name, so each page start pairs
        // with its end.
        MobclickAgent.onPageStart("ContentValues");
        mSurplusTime.beginRun();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ContentValues");
        mSurplusTime.stopRun();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyedStack.getInstance().remove("ContentValues");
    }

    @Override
    public void onDestroy() {

        // unbind sets the bound view fields to null, which the response handler's null check
        // relies on.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // This cleanup depends on timerTask. When the animation has finished, both timer objects
        // are already null and nothing is cancelled here.
        if (timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }

        if (handler != null) {
            handler = null;
        }

        super.onDestroy();
    }

    /**
     * 显示时的渐变动画
     */
    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance in the process shares it. Each URL
         * fades in only once while the process lives, and the list only grows.
         */
        static final List<String> displayedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {

            if (loadedImage != null) {

                ImageView imageView = (ImageView) view;
                // The image is shown either way. Only the first completed load of each URL also
                // runs the 300 ms fade.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {

                    FadeInBitmapDisplayer.animate(imageView, 300);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }
}
