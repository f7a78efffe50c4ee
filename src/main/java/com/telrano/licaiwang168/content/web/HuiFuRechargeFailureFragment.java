/*
 * Shows the recharge failure screen inside HuiFuWebViewActivity, with a header back area, a bottom
 * back button and a retry button. initData sets the header title, sends all three clicks to
 * onClick, and registers this fragment as the host's current fragment. Both back actions start
 * MainActivity, while retry finishes the host activity. Umeng page tracking brackets each visible
 * period between onResume and onPause.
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
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;

/**
 * 充值失败
 */
public class HuiFuRechargeFailureFragment extends BaseFragment implements View.OnClickListener {

    private HuiFuWebViewActivity webViewActivity;

    private TextView titleView;
    private View backView;
    private Button backButton;
    private Button retryButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be HuiFuWebViewActivity, or attaching throws
        // ClassCastException.
        webViewActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_failure, container, false);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backView = view.findViewById(R.id.head_rl_back);
        backButton = (Button) view.findViewById(R.id.withdrawal_btn_back);
        retryButton = (Button) view.findViewById(R.id.withdrawal_btn_try);

        return view;
    }

    @Override
    public void initData() {
        setupTitle();
        setListeners();
        registerFragment();
    }

    private void registerFragment() {
        // This is not one of the success types the host's onKeyDown checks for, so the hardware
        // back key pops the host's back stack on this screen.
        webViewActivity.setCurrentFragment(this);
    }

    private void setupTitle() {
        // The header back area is made visible explicitly so the header click in onClick can be
        // reached.
        backView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.recharge);
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The header back area, the bottom back button and the retry button have a case here.
        // Any other clicked id has no effect.
        switch (v.getId()) {
            case R.id.withdrawal_btn_back:
            case R.id.head_rl_back:
                goToMain();
                break;
            case R.id.withdrawal_btn_try:
                // Retry finishes the whole host activity, which returns to whichever screen
                // launched the payment flow.
                webViewActivity.finish();
                break;
        }
    }

    private void goToMain() {
        // MainActivity is started with no flags and the host is not finished, unlike retry.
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
        // This is reported under the failure screen's page name. onPageStart and onPageEnd must
        // use the same name to pair up.
        MobclickAgent.onPageStart("HuiFuRechargeFailureFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page opened in onResume under the same name.
        MobclickAgent.onPageEnd("HuiFuRechargeFailureFragment");
    }
}
