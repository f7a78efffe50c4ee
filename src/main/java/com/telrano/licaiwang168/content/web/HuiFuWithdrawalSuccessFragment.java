/*
 * Shows the withdrawal success screen inside HuiFuWebViewActivity, with the same setup order as
 * the failure screen. onAttach keeps the host, onCreateView finds the header and the two buttons,
 * and initData sets the title, binds clicks and registers this fragment as the host's current one.
 * The header back area and the back button both open MainActivity, while the continue button opens
 * WithdrawalActivity to start another withdrawal. Umeng page analytics start on resume and end on
 * pause.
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
import com.telrano.licaiwang168.content.withdrawal.WithdrawalActivity;

public class HuiFuWithdrawalSuccessFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    private View backView;
    private Button continueButton;
    private Button backButton;
    private HuiFuWebViewActivity webViewActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to another activity. The
        // host reference is needed for registration and for starting both target activities.
        webViewActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_withdrawal_success, container, false);

        titleView = (TextView) convertView.findViewById(R.id.head_txt_title);
        backView = convertView.findViewById(R.id.head_rl_back);
        backButton = (Button) convertView.findViewById(R.id.withdrawal_btn_back);
        continueButton = (Button) convertView.findViewById(R.id.withdrawal_btn_continue);

        return convertView;
    }

    @Override
    public void initData() {
        // All three helpers use views looked up in onCreateView, so this only works once the view
        // hierarchy exists.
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
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Two of the three ids, the header back area and withdrawal_btn_back, share one
        // destination; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.head_rl_back:
                goToMainActivity();
                break;
            case R.id.withdrawal_btn_continue:
                // An empty Bundle is passed because WithdrawalActivity.start hands it straight to
                // Intent.putExtras, so the new withdrawal starts with no extras from this screen.
                WithdrawalActivity.start(webViewActivity, new Bundle());
                break;
            case R.id.withdrawal_btn_back:
                goToMainActivity();
                break;
        }
    }

    private void goToMainActivity() {
        // The intent is built from the host saved in onAttach, and the host activity is left
        // running.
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
        // The name must match the one given to onPageEnd in onPause so the two calls pair up in
        // Umeng.
        MobclickAgent.onPageStart("HuiFuWithdrawalSuccessFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuiFuWithdrawalSuccessFragment");
    }
}
