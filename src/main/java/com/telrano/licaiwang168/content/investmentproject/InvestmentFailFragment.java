/*
 * Shows the lending-failed screen. Both the back button and the continue button pop the back stack
 * to the entry named "InvestmentFragment". It registers itself as the activity's current fragment
 * when its view is created and reports page start and end for analytics in onResume and onPause.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

/**
 * 出借失败
 *
 */
public class InvestmentFailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Cast from the host in onAttach, so the host must be an InvestmentActivity.
	 */
	private InvestmentActivity activity;

	private View backView;

	private TextView titleView;

	private Button continueButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (InvestmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Done before inflating, so the activity treats this fragment as current once it has a
		// view.
		activity.setCurrentFragment(this);
		View view = inflater.inflate(R.layout.fragment_investment_fail, container, false);
		
		backView = view.findViewById(R.id.head_rl_back);
		titleView = (TextView) view.findViewById(R.id.head_txt_title);
		continueButton = (Button) view.findViewById(R.id.investment_fail_btn_continue);
		return view;
	}

	@Override
	public void initData() {

		titleView.setVisibility(View.VISIBLE);
		backView.setVisibility(View.VISIBLE);

		titleView.setText(R.string.investment_fail);
		backView.setOnClickListener(this);
		continueButton.setOnClickListener(this);

		initEmptyState();
	}

	private void initEmptyState() {

	}

	@Override
	public void onClick(View v) {
		// Both buttons return to the same back-stack entry.
		switch (v.getId()) {
		case R.id.head_rl_back:
			activity.popBackStack("InvestmentFragment");
			break;
		case R.id.investment_fail_btn_continue:
			activity.popBackStack("InvestmentFragment");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("InvestmentFailFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestmentFailFragment");
	}
	
	
}
