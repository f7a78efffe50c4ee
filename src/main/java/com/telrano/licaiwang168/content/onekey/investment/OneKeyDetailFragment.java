/*
 * Shows the detail of one set whose id arrives as the Borrow_Id argument. initData reads that id,
 * shows a loading dialog and posts it as set_id to POST_SETVIEW, and pull-to-refresh repeats the
 * same request. handleDetail fills the text views from the returned bean and caches its id, name,
 * rate, period, minimum tender, style and waiting amount in fields. onClick later packs those
 * fields into arguments for the mark, project, calculator and investment screens. A Timer on a
 * background thread ticks a main-thread Handler every 20 ms to grow the progress bar toward the
 * returned scale.
 */
package com.telrano.licaiwang168.content.onekey.investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationCalculatorFragment;
import com.telrano.licaiwang168.content.onekey.investment.mark.OneKeyMarkFragment;
import com.telrano.licaiwang168.content.onekey.investment.project.OneKeyProjectFragment;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentActivity;
import com.telrano.licaiwang168.content.onekey.investment.tender.OneKeyInvestmentFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.SetDetail;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.CountdownTimerTextView;
import com.telrano.licaiwang168.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 集合宝详情
 */
public class OneKeyDetailFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout headBack;
    private TextView headTitle;
    private RelativeLayout headMore;
    private ImageView shareButton;
    private View headLine;

    private PtrClassicFrameLayout refreshLayout;
    private ProgressBar progressBar;
    private CountdownTimerTextView surplusTimeText;
    private TextView timeText;
    private TextView interestTypeText;
    private TextView startMoneyText;
    private TextView moneyText;
    private TextView allMoneyText;
    private Button calculatorButton;
    private TextView annualYieldText;
    private Button investmentButton;
    private RelativeLayout markLayout;
    private RelativeLayout projectLayout;

    /**
     * Set in onAttach; used as the Context for the dialog and network requests, and as the host
     * that finishes or receives added fragments.
     */
    private OneKeyDetailActivity activity;
    /**
     * Created on the first showLoading call and reused by later calls.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * The current animation timer and its task; replaced on each successful response, and
     * cancelled and nulled once the animation stops.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Built in handleDetail, so handleMessage runs on that thread and the progress-bar updates
     * sent from the Timer thread happen there.
     */
    private Handler progressHandler = null;

    /**
     * Target percentage for the progress animation, clamped to 0..100 before use.
     */
    private int scale;
    /**
     * Set when the animation meets its stop condition; reset to false for each new response.
     */
    private boolean progressDone = false;

    //设置ID，项目ID，集合宝名字，年化收益，期限，起投资金，可投金额
    private String borrowId, projectId, projectName, apr, period, minTender, accountWait;
    /**
     * Sent to the calculator as borrow_style. It is 0 until a successful response, and the String
     * fields above are null until then, except borrowId, which comes from the arguments.
     */
    private int borrowStyle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any other activity;
        // onClick relies on this activity's addFragment and finish.
        activity = (OneKeyDetailActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; all views used later are bound here, before
        // initData uses them.
        View view = inflater.inflate(R.layout.fragment_onekey_information, container, false);
        headBack = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        headTitle = (TextView) view.findViewById(R.id.head_txt_title);
        headMore = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        shareButton = (ImageView) view.findViewById(R.id.head_ibtn);
        headLine = view.findViewById(R.id.head_line);

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.investment_project_information_ptr_frame);
        progressBar = (ProgressBar) view.findViewById(R.id.investment_project_information_project_progressBar);
        surplusTimeText = (CountdownTimerTextView) view.findViewById(R.id.investment_project_information_project_tv_surplus_time);
        timeText = (TextView) view.findViewById(R.id.investment_project_information_project_tv_time);
        interestTypeText = (TextView) view.findViewById(R.id.investment_project_information_project_tv_Interest_type);
        startMoneyText = (TextView) view.findViewById(R.id.investment_project_information_project_tv_start_money);
        allMoneyText = (TextView) view.findViewById(R.id.investment_project_information_project_tv_all_money);
        moneyText = (TextView) view.findViewById(R.id.investment_project_information_project_tv_money);
        calculatorButton = (Button) view.findViewById(R.id.investment_project_information_btn_calculator);

        markLayout = (RelativeLayout) view.findViewById(R.id.onekey_rl_mark);
        projectLayout = (RelativeLayout) view.findViewById(R.id.onekey_rl_project);

        annualYieldText = (TextView) view.findViewById(R.id.investment_project_information_project_tv_annual_yield);
        investmentButton = (Button) view.findViewById(R.id.investment_project_information_btn_investment);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.finish();
                break;
            // The mark screen gets projectId, which is null until handleDetail has stored a
            // successful response.
            case R.id.onekey_rl_mark:
                OneKeyMarkFragment markFragment = new OneKeyMarkFragment();
                Bundle markBundle = new Bundle();
                markBundle.putString("Mark_Id", projectId);
                markFragment.setArguments(markBundle);
                activity.addFragment(markFragment, "OneKeyDetailFragment", true);
                break;
            // The project screen gets the same id plus the set name.
            case R.id.onekey_rl_project:
                OneKeyProjectFragment projectFragment = new OneKeyProjectFragment();
                Bundle projectBundle = new Bundle();
                projectBundle.putString("Project_Id", projectId);
                projectBundle.putString("Project_Name", projectName);
                projectFragment.setArguments(projectBundle);
                activity.addFragment(projectFragment, "OneKeyDetailFragment", true);
                break;
            case R.id.investment_project_information_btn_investment:
                OneKeyInvestmentFragment fragment = new OneKeyInvestmentFragment();

                Bundle bundle = new Bundle();
                bundle.putString("borrow_account_wait", accountWait);
                bundle.putString("borrow_apr", apr);
                bundle.putString("borrow_period", period);
                bundle.putString("tender_account_min", minTender);
                bundle.putString("borrow_nid", borrowId);
                bundle.putString("name", projectName);
                fragment.setArguments(bundle);

                // Starts a separate activity with the cached values as intent extras, rather than
                // adding a fragment to this activity.
                Intent intent = new Intent(activity, OneKeyInvestmentActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.investment_project_information_btn_calculator:
                // The calculator gets the rate, period, minimum tender and style from the last
                // response, with borrow_type sent as an empty string.
                InvestmentProjectInformationCalculatorFragment calculatorFragment
                        = new InvestmentProjectInformationCalculatorFragment();
                Bundle calculatorArgs = new Bundle();
                calculatorArgs.putString("borrow_apr", apr);
                calculatorArgs.putString("borrow_period", period);
                calculatorArgs.putString("tender_account_min", minTender);
                calculatorArgs.putInt("borrow_style", borrowStyle);
                calculatorArgs.putString("borrow_type", "");
                calculatorFragment.setArguments(calculatorArgs);
                activity.addFragment(calculatorFragment, "OneKeyDetailFragment", true);
                break;
        }
    }

    @Override
    public void initData() {
        // All click handling goes through onClick, which switches on the view id.
        headBack.setOnClickListener(this);
        headMore.setOnClickListener(this);
        markLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        calculatorButton.setOnClickListener(this);
        investmentButton.setOnClickListener(this);

        headBack.setVisibility(View.VISIBLE);
        shareButton.setBackgroundResource(R.drawable.share);
        headMore.setVisibility(View.VISIBLE);
        headLine.setVisibility(View.VISIBLE);
        headTitle.setText("集合宝详情");

        // loadArguments must run first because requestDetail sends borrowId. It stays null when
        // there are no arguments and is "" when the Borrow_Id key is missing.
        loadArguments();
        showLoading();
        requestDetail(borrowId);

        // Pull-to-refresh sends the same request without the loading dialog; both the success and
        // error paths call refreshComplete to close the header.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestDetail(borrowId);
            }
        });
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden, so both response
        // paths can call it without checks.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity, R.style.loading);
        }
        loadingDialog.show();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            borrowId = bundle.getString("Borrow_Id", "");
            Logg.d("OneKeyDetailFragment", "bundle:" + borrowId);
        }
    }

    /**
     * The response is parsed as SetDetail and handed to handleDetail. On a network error both
     * indicators stop and a toast shows the message built by VolleyErrorHelper.
     */
    private void requestDetail(String setId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("set_id", setId);
        NetWorkProxy.getInstance(activity).RequestPost("OneKeyDetailFragment",
                NetUrlBean.POST_SETVIEW, map, SetDetail.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleDetail((SetDetail) response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoading();
                        refreshLayout.refreshComplete();
                        ToastUtils.showToast(VolleyErrorHelper.getMessage(error, activity));
                    }
                });
    }

    private void handleDetail(SetDetail detail) {
        // The indicators stop before the code is checked, so a null or non-200 response ends
        // loading silently and leaves the previous values on screen.
        dismissLoading();
        refreshLayout.refreshComplete();
        if (null != detail && detail.getCode() == 200) {
            Logg.d("OneKeyDetailFragment", "response:"
                    + (null != detail.getList() ? detail.getList().getSet_period_name() : null));
            SetDetail.ListBean bean = detail.getList();
            if (null != bean) {
                // Cached for onClick; each successful response overwrites them.
                projectId = bean.getId();
                projectName = bean.getSet_name();
                apr = bean.getSet_apr();
                period = bean.getSet_period();
                minTender = bean.getSet_mintender();
                borrowStyle = bean.getBorrow_style();
                accountWait = bean.getSet_account_wait();

                timeText.setText(bean.getSet_period_name());
                interestTypeText.setText(bean.getMethod());
                startMoneyText.setText(bean.getSet_mintender_name());
                annualYieldText.setText(bean.getSet_apr());
                allMoneyText.setText(bean.getSet_account());
                moneyText.setText(bean.getSet_account_wait());


                // Restarting from zero lets every refresh replay the animation.
                progressBar.setProgress(0);
                progressDone = false;
                scale = bean.getScale();
                // For example, a scale of 120 becomes 100, and -5 becomes 0.
                if (scale < 0) {
                    scale = 0;
                } else if (scale > 100) {
                    scale = 100;
                }
                // A new handler is made per response and captures the fields, so it always reads
                // the latest scale and the current timer.
                progressHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        int progress = progressBar.getProgress();
                        // Adds 2 per tick while the bar has not passed scale. For scale 7 it goes
                        // 0, 2, 4, 6, 8 and stops on the next tick. A scale of 0 stops at once,
                        // and 100 stops when the bar reaches 100.
                        if (progress <= scale && scale != 0 && progress < 100) {
                            progressBar.setProgress(progressBar.getProgress() + 2);
                        } else {
                            progressDone = true;
                        }

                        // Cancelling both the timer and the task ends the ticks; nulling them lets
                        // the next response's cancel checks skip them.
                        if (progressDone) {
                            if (null != timer) {
                                timer.cancel();
                                timer = null;
                            }
                            if (null != timerTask) {
                                timerTask.cancel();
                                timerTask = null;
                            }
                        }
                    }
                };
                // Cancels any timer left from an earlier response, so two timers do not both
                // advance the bar after a refresh.
                if (null != timer) {
                    timer.cancel();
                }
                if (null != timerTask) {
                    timerTask.cancel();
                }
                timer = new Timer();
                // Runs on the Timer's own thread, so it only sends a message and leaves all view
                // work to progressHandler.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        progressHandler.sendEmptyMessage(0);
                    }
                };

                if (null != timer) {
                    // The first tick comes after 1000 ms, then one every 20 ms. For scale 50 the
                    // bar needs 26 steps to reach 52 plus one stop tick, about half a second after
                    // the delay.
                    timer.schedule(timerTask, 1000, 20);
                }
            }
        }
    }
}
