/*
 * Shows the details of one transferred claim: it fetches the claim by the claims_nid argument,
 * fills the header and figure views, and animates a progress bar together with a percentage label
 * that slides along it. initData runs the first request behind a loading dialog, and
 * pull-to-refresh repeats the same request. Each successful response rebuilds the progress timer
 * and restarts the label animation from zero. The response's borrow_nid replaces the argument
 * value, so the original-project link opens the project named by the latest data. When a listener
 * is registered in KeyedStack under another fragment's tag, the loaded fields are also copied into
 * a Bundle and passed to it.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestInvestmentClaimsProjectInformationProjectBorrowView;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentClaimsProjectInformationProjectBorrowView;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentClaimsProjectInformationProjectBorrowViewData;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.widget.CountdownTimerTextView;
import com.telrano.licaiwang168.widget.ExplanationPromptDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Timer;
import java.util.TimerTask;

public class InvestmentClaimsProjectInformationProjectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView from getActivity(), so the host must be an
     * InvestmentProjectInformationActivity or the cast throws.
     */
    private InvestmentProjectInformationActivity informationActivity;
    private final String tag = getClass().getSimpleName();
    /**
     * Starts as the borrow_nid argument and is overwritten by each successful response; onClick
     * passes the current value to the original-project screen.
     */
    private String borrowNid;
    /**
     * Key sent with every request; read once from the arguments in initData and never changed.
     */
    private String claimsNid;
    private RespondInvestmentClaimsProjectInformationProjectBorrowViewData projectData;
    private LoadingDialog loadingDialog = null;
    private ExplanationPromptDialog explanationDialog = null;
    private PtrClassicFrameLayout refreshLayout;
    private ScrollView scrollView;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Set by the progress handler once the bar stops climbing; the handler then cancels and clears
     * both the timer and the task.
     */
    private boolean progressFinished = false;
    /**
     * The task fires every 20 ms after a 1 s delay, and each tick only posts a message, so the bar
     * itself is changed on the handler's thread.
     */
    private Timer progressTimer = null;
    private TimerTask progressTask = null;
    private Handler progressHandler = null;
    private int screenWidth;              //屏幕宽度
    private TextView percentageView;      //百分比
    private TextView deductibleView;      //抵扣金额
    private View deductibleLayout;        //抵扣金额布局
    private TextView originalView;        //原项目
    private TextView annualYieldView;
    private TextView addAnnualYieldView;
    private TextView moneyView;
    private TextView allMoneyView;
    private CountdownTimerTextView surplusTimeView;
    private TextView timeView;
    private TextView interestTypeView;
    private TextView startMoneyView;
    private ImageView redBagView;
    private ImageView cashCouponsView;
    private String resultText;
    /**
     * Whole percent sold, truncated from borrow_account_scale; both where the bar stops and the
     * label's final text depend on it.
     */
    private int accountPercent = 0;
    /**
     * Returns null until onCreateView has run.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_claims_project_information_project, container, false);
        informationActivity = (InvestmentProjectInformationActivity) getActivity();
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.investment_claims_project_information_project_prsv);
        scrollView = (ScrollView) view.findViewById(R.id.investment_claims_project_information_project_scrollview);
        titleView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_title);
        progressBar = (ProgressBar) view.findViewById(R.id.investment_claims_project_information_project_progressBar);
        annualYieldView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_annual_yield);
        addAnnualYieldView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_add_annual_yield);
        addAnnualYieldView.setOnClickListener(this);
        moneyView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_money);
        allMoneyView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_all_money);
        surplusTimeView = (CountdownTimerTextView) view.findViewById(R.id.investment_claims_project_information_project_tv_surplus_time);
        timeView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_time);
        interestTypeView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_Interest_type);
        startMoneyView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_start_money);
        redBagView = (ImageView) view.findViewById(R.id.investment_claims_project_information_project_tv_red_bag);
        cashCouponsView = (ImageView) view.findViewById(R.id.investment_claims_project_information_project_tv_cash_coupons);
        percentageView = (TextView) view.findViewById(R.id.investment_claims_project_txt_percentage);
        deductibleView = (TextView) view.findViewById(R.id.investment_claims_project_txt_deductible);
        deductibleLayout = view.findViewById(R.id.investment_claims_project_ll_deductible);
        originalView = (TextView) view.findViewById(R.id.investment_claims_project_information_project_tv_original);
        return view;
    }

    @Override
    public void initData() {
        // Needed before the first response arrives, because the response turns accountPercent into
        // a pixel width from this value.
        screenWidth = DeviceUtil.getScreenWidth(informationActivity);
        originalView.setOnClickListener(this);
        borrowNid = getArguments().getString("borrow_nid");
        claimsNid = getArguments().getString("claims_nid");
        loadingDialog = new LoadingDialog(informationActivity, R.style.loading);
        explanationDialog = new ExplanationPromptDialog(informationActivity);
        explanationDialog.onCreateView();
        //PullToRefresh
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
        // The dialog is shown only for the first load, but every response path dismisses it,
        // including refreshes.
        loadingDialog.show();
        requestData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is keyed by the simple class name held in tag.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown view's own ticking so it does not keep running after the fragment is
        // gone.
        surplusTimeView.stopRun();
    }

    private void requestData() {
        /**
         * 请求数据
         */
        RequestInvestmentClaimsProjectInformationProjectBorrowView data = new RequestInvestmentClaimsProjectInformationProjectBorrowView();
        // Only the claim id goes into the request; borrowNid is not sent.
        data.setNid(claimsNid);
        NetWorkProxy.getInstance(informationActivity).RequestGet(NetUrlBean.GET_BORROW_ZHAIQUANVIEW, data, RespondInvestmentClaimsProjectInformationProjectBorrowView.class, new Response.Listener<RespondInvestmentClaimsProjectInformationProjectBorrowView>() {
                    @Override
                    public void onResponse(RespondInvestmentClaimsProjectInformationProjectBorrowView response) {


                        // Any code other than 200 shows the server's message and leaves the
                        // previously shown data untouched.
                        if (response.getCode() == 200) {
                            projectData = response.getList();
                            borrowNid = projectData.getBorrow_nid();
                            titleView.setText(projectData.getName());

                            // The scale is parsed as a float and truncated, so "37.5" gives 37; a
                            // non-numeric string makes Float.valueOf throw.
                            accountPercent = (int) Float.valueOf(projectData.getBorrow_account_scale()).floatValue();
                            // Multiplying before dividing keeps integer precision: a 1080 px
                            // screen at 37 % gives 1080 * 37 / 100 = 399 px.
                            int maxWidth = screenWidth * accountPercent / 100;
                            startPercentageAnimation(maxWidth);

                            // Resetting the flag and the bar here lets a refresh replay the bar
                            // from zero.
                            progressFinished = false;
                            progressBar.setProgress(0);
                            // Created inside the response callback, so it binds to that thread's
                            // looper; Volley delivers responses on the main thread, where views
                            // may be changed.
                            progressHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // Steps by 2 while progress is at most accountPercent and
                                    // below 100: for 37 the bar goes 0, 2, …, 36, 38 and the next
                                    // tick marks it finished; for 100 it stops at 100.
                                    if (progressBar.getProgress() <= accountPercent && progressBar.getProgress() < 100) {
                                        progressBar.setProgress(progressBar.getProgress() + 2);
                                    } else {
                                        progressFinished = true;
                                    }
                                    // Cancelling the Timer stops further ticks, and clearing both
                                    // fields lets the next response start from nothing.
                                    if (progressFinished) {
                                        if (progressTimer != null) {
                                            progressTimer.cancel();
                                            progressTimer = null;
                                        }
                                        if (progressTask != null) {
                                            progressTask.cancel();
                                            progressTask = null;
                                        }
                                    }
                                }

                            };
                            // Without this, a refresh before the previous run ended would leave
                            // two timers ticking on the same bar.
                            if (progressTimer != null) {
                                progressTimer.cancel();
                            }
                            progressTimer = new Timer();
                            progressTask = new TimerTask() {
                                @Override
                                public void run() {
                                    progressHandler.sendEmptyMessage(0);
                                }
                            };
                            // The 1000 ms delay matches the label animation's start delay, so bar
                            // and label start together; at 2 % per 20 ms tick a full bar takes 50
                            // ticks, about one second.
                            if (progressTimer != null && progressTask != null)
                                progressTimer.schedule(progressTask, 1000, 20);

                            annualYieldView.setText(projectData.getBorrow_apr());
                            // These amounts go through decFormat and the yuan string resource; the
                            // countdown view below receives zhaiquan_account as it arrives,
                            // without decFormat.
                            moneyView.setText(informationActivity.getResources().getString(R.string.investment_init_amount_yuan, CalculateUtils.decFormat(projectData.getBorrow_account_wait())));
                            allMoneyView.setText(informationActivity.getResources().getString(R.string.investment_init_amount_yuan, CalculateUtils.decFormat(projectData.getTender_account())));
                            surplusTimeView.setText(informationActivity.getResources().getString(R.string.investment_init_amount_yuan, projectData.getZhaiquan_account()));
                            StringBuffer duration = new StringBuffer();
                            int month = projectData.getMonth();
                            int day = projectData.getDay();
                            // Only nonzero parts are written: month 3 and day 15 give "3个月15天",
                            // month 0 and day 20 give "20天", and both zero leave the text empty.
                            if (month > 0) {
                                duration.append(month).append("个月");
                            }
                            if (day > 0) {
                                duration.append(day).append("天");
                            }
                            timeView.setText(duration.toString());
                            interestTypeView.setText(projectData.getStyle_name());
                            startMoneyView.setText(projectData.getTender_account_min() + "元");
                            resultText = "";

                            // The listener is looked up on every successful load, so one
                            // registered later still receives the next refresh.
                            FragmentResultListener listener = KeyedStack.getInstance().get(InvestmentClaimsProjectInformationFragment.FRAGMENT_TAG);
                            if (listener != null) {
                                // Some values go out twice under different keys: account and
                                // zhaiquan_account both carry getZhaiquan_account().
                                Bundle data = new Bundle();
                                data.putString("borrow_nid", projectData.getBorrow_nid());
                                data.putString("name",projectData.getName());// 债权项目名字
                                data.putString("account",projectData.getZhaiquan_account());// 债权金额
                                data.putString("borrow_account_wait",projectData.getBorrow_account_wait());//借款待还款金额
                                data.putInt("month",projectData.getMonth());//借款时长月
                                data.putInt("day",projectData.getDay()); //借款时长日

                                data.putString("borrow_apr",projectData.getBorrow_apr());//预期年化收益率
                                data.putString("tender_account_min", projectData.getTender_account_min());
                                data.putString("tender_account_max",projectData.getTender_account_max());
                                data.putString("status_name",projectData.getStatus_name());// 当前状态
                                data.putInt("borrow_style",projectData.getBorrow_style());
                                data.putString("claims_nid",projectData.getClaims_nid());
                                data.putString("zhaiquan_account",projectData.getZhaiquan_account());
                                data.putString("tender_account",projectData.getTender_account());
                                listener.onFragmentResult(data);
                            }
                            // refreshComplete is called in both branches and in the error
                            // listener, so the pull header collapses on every outcome.
                            refreshLayout.refreshComplete();
                        } else {
                            Toast.makeText(informationActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                            refreshLayout.refreshComplete();
                        }
                        // Reached for every response code, so the loading dialog closes whether or
                        // not the data was usable.
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show nothing to the user; they only end the refresh and
                        // close the dialog.
                        refreshLayout.refreshComplete();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Moves the percentage label from the left edge to maxWidth pixels over one second, after a
     * one-second delay, while its text counts up.
     */
    private void startPercentageAnimation(int maxWidth) {
        // Resetting first makes a refresh restart the label at 0 % on the left edge instead of
        // sliding from its last position.
        setPercentageMargin(0);
        setPercentageText(0);
        ValueAnimator animator = ValueAnimator.ofInt(0, maxWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The label's percentage follows the animation's progress, so it ends exactly at
                // accountPercent.
                int percent = (int) (animation.getAnimatedFraction() * accountPercent);
                setPercentageText(percent);
                // The clamp keeps the whole label on screen: with a 1080 px screen and a 120 px
                // label the margin stops at 1080 - 120 - 20 = 940 even if maxWidth is larger.
                int max = screenWidth - percentageView.getWidth() - 20;
                value = value < max ? value : max;
                setPercentageMargin(value);
            }
        });
        animator.setDuration(1000);
        animator.setStartDelay(1000);
        animator.setTarget(percentageView);
        animator.start();

    }

    /**
     * 设置文本框文本      进度条百分比
     */
    private void setPercentageText(final int percentage) {
        // The number is formatted through the app_percentage string resource.
        percentageView.setText(informationActivity.getResources().getString(R.string.app_percentage, percentage));
    }

    /**
     * 设置文本框左边距      进度条百分比矩形框长度
     */
    private void setPercentageMargin(final int leftMargin) {
        // The label's layout params must be MarginLayoutParams or this cast throws; setting them
        // back makes the new margin take effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) percentageView.getLayoutParams();
        params.leftMargin = leftMargin;
        percentageView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only the original-project view acts; other clicks, including the added-yield view, fall
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.investment_claims_project_information_project_tv_original: //原项目
                // Passes the current borrowNid with an empty string and false as the other
                // arguments.
                InvestmentProjectInformationActivity.start(getActivity(), borrowNid, "", false);
                break;
            default:
                break;
        }

    }
}
