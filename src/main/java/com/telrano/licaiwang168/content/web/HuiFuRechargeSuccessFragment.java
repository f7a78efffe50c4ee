/*
 * Shows the recharge success screen inside HuiFuWebViewActivity and routes the user onward
 * depending on whether the flow began from an investment. initData reads "is_investment" from the
 * arguments, sets up the header, wires four click targets and registers this fragment with the
 * host. Because it is registered, the host's back key starts MainActivity. The back actions,
 * "continue recharging" and "go invest" each choose a different next screen from that flag, and
 * every path except plain back to main finishes the host.
 */
package com.telrano.licaiwang168.content.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;

/**
 * 充值成功
 */
public class HuiFuRechargeSuccessFragment extends BaseFragment implements View.OnClickListener {

    private HuiFuWebViewActivity webViewActivity;

    private TextView titleView;
    private View backView;
    private Button backButton;
    private TextView successText;
    private TextView checkText;
    private Button continueButton;
    private Button investmentButton;

    /**
     * Set in initData from "is_investment". Among the host's launchers, only startInvestPage puts
     * it; other launches leave it false.
     */
    private boolean isInvestment = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        webViewActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_success, container, false);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backView = view.findViewById(R.id.head_rl_back);
        backButton = (Button) view.findViewById(R.id.withdrawal_btn_back);
        successText = (TextView) view.findViewById(R.id.withdrawal_txt_success);
        checkText = (TextView) view.findViewById(R.id.withdrawal_txt_check);
        continueButton = (Button) view.findViewById(R.id.withdrawal_btn_continue);
        investmentButton = (Button) view.findViewById(R.id.withdrawal_btn_investment);

        return view;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Arguments must already be set before initData runs. A missing key yields the default
        // false.
        isInvestment = arguments.getBoolean("is_investment", false);
        setupTitle();
        setListeners();
        registerFragment();
    }

    private void registerFragment() {
        // The host's onKeyDown sees a success fragment here and answers the back key by starting
        // MainActivity.
        webViewActivity.setCurrentFragment(this);
    }

    private void setupTitle() {
        backView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.recharge);
        successText.setText(R.string.recharge_success);
        // The check text from the shared layout is hidden on the recharge screen.
        checkText.setVisibility(View.GONE);
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        investmentButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Built for every click, but only the continue and investment cases use it.
        Bundle bundle = new Bundle();
        Intent intent = null;

        switch (v.getId()) {

            // Header back and bottom back behave the same: they finish the host for an investment
            // flow, otherwise they open MainActivity.
            case R.id.head_rl_back:
                // 如果是投资界面来
                if (isInvestment) {
                    webViewActivity.finish();
                } else {
                    goToMain();
                }
                break;

            case R.id.withdrawal_btn_back:
                // 如果是投资界面来
                if (isInvestment) {
                    webViewActivity.finish();
                } else {
                    goToMain();
                }
                break;

            case R.id.withdrawal_btn_continue:
                // RechargeActivity is launched with an empty bundle, and the host is finished so
                // this success page is not returned to.
                RechargeActivity.launch(webViewActivity, bundle);
                webViewActivity.finish();
                break;

            case R.id.withdrawal_btn_investment:
                // 如果不是投资界面来
                if (!isInvestment) {
                    // Before MainActivity is brought up, the entry stored under "MainActivity" in
                    // KeyedStack receives tab_flag 1 through onFragmentResult. The intent then
                    // carries type_quit 3.
                    bundle.putInt("tab_flag", 1);
                    KeyedStack.getInstance().get("MainActivity").onFragmentResult(bundle);
                    intent = new Intent(webViewActivity, MainActivity.class);
                    intent.putExtra("type_quit", 3);
                    webViewActivity.startActivity(intent);
                } else {
                    intent = new Intent(webViewActivity, InvestmentActivity.class);
                    webViewActivity.startActivity(intent);
                }
                // Runs after either branch, so the host never stays under the newly started
                // screen.
                webViewActivity.finish();
                break;
        }
    }

    /**
     * The host activity is left running beneath MainActivity.
     */
    private void goToMain() {
        Intent intent = new Intent(webViewActivity, MainActivity.class);
        webViewActivity.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must match the name passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("HuiFuRechargeSuccessFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuiFuRechargeSuccessFragment");
    }
}
