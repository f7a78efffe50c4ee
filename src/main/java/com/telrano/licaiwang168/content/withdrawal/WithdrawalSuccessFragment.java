/*
 * Confirms a successful withdrawal request. initData sets the title, shows the header back control
 * and attaches click listeners. Both back controls pop the activity's back stack to the entry
 * tagged WithdrawalFragment.TAG, and the bottom button also notifies the flow callback registered
 * under that tag. Page start and end are reported to Umeng analytics on resume and pause.
 */
package com.telrano.licaiwang168.content.withdrawal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.ActivityRouter;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.callback.FlowCallback;
import com.telrano.licaiwang168.content.BaseFragment;

/**
 * 提现成功界面
 */
public class WithdrawalSuccessFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = WithdrawalSuccessFragment.class.getSimpleName();

	/** 页面fragment中的activity */
	private WithdrawalActivity activity;

	private TextView titleText;
	private View backView;

	private Button backButton;
	private Button continueButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (WithdrawalActivity) getActivity();
		activity.setFragment(new WithdrawalSuccessFragment());
		View view = inflater.inflate(R.layout.fragment_withdrawal_success, container, false);

		titleText = (TextView) view.findViewById(R.id.head_txt_title);
		backView = view.findViewById(R.id.head_rl_back);
		backButton = (Button) view.findViewById(R.id.withdrawal_btn_back);
		continueButton = (Button) view.findViewById(R.id.withdrawal_btn_continue);

		return view;
	}

	@Override
	public void initData() {
		initExtras();
		// initViews and setListeners use the views found in onCreateView, so initData must run
		// after it.
		initViews();
		setListeners();
	}

	private void initExtras() {

	}
	

	private void initViews() {
		backView.setVisibility(View.VISIBLE);
		titleText.setText("提现申请成功");
	}

	private void setListeners() {
		backView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			activity.popBackStack(WithdrawalFragment.TAG);
			break;
		case R.id.withdrawal_btn_back:
			activity.popBackStack(WithdrawalFragment.TAG);
			// The back stack is popped before the callback runs, and finishFlow does nothing when
			// no callback is registered under WithdrawalFragment.TAG.
			finishFlow();
			break;
		}
	}

	private void finishFlow() {
		FlowCallback flowCallback = ActivityRouter.getInstance().getCallback(WithdrawalFragment.TAG);
		if( flowCallback!=null){
			flowCallback.onComplete();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same TAG, so each visible period is
		// reported as one page view.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
