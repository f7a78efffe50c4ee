/*
 * Shows the withdrawal failure screen inside HuiFuWebViewActivity. onAttach keeps the host
 * activity, onCreateView inflates the layout and finds the header and button views, and initData
 * sets the title, binds clicks and registers this fragment as the host's current fragment. The
 * header back area and the investment button both start MainActivity through the stored host.
 * onResume and onPause mark the start and end of the page for Umeng analytics.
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

public class HuiFuWithdrawalFailureFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    private View backView;
    private Button investmentButton;
    private HuiFuWebViewActivity webViewActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        // The stored host is used later both to register this fragment and to start MainActivity.
        webViewActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_withdrawal_failure, container, false);

        titleView = (TextView) convertView.findViewById(R.id.head_txt_title);
        backView = convertView.findViewById(R.id.head_rl_back);
        investmentButton = (Button) convertView.findViewById(R.id.withdrawal_btn_investment);

        return convertView;
    }

    @Override
    public void initData() {
        // Each helper dereferences views found in onCreateView, so this must run after the view is
        // created, or backView and the button are still null.
        showTitle();
        bindClickListeners();
        registerWithActivity();
    }

    private void registerWithActivity() {
        webViewActivity.setCurrentFragment(this);
    }

    private void showTitle() {
        backView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.withdrawals);
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        investmentButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both handled ids lead to the same place, so back and invest behave the same; a click
        // from any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.head_rl_back:
                goToMainActivity();
                break;
            case R.id.withdrawal_btn_investment:
                goToMainActivity();

                break;
        }
    }

    private void goToMainActivity() {
        // The intent is built from the host saved in onAttach, and the host is not finished here.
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
        // The page name must match the one passed to onPageEnd in onPause so Umeng can pair the
        // start and end of each visit.
        MobclickAgent.onPageStart("HuiFuWithdrawalFailureFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuiFuWithdrawalFailureFragment");
    }
}
