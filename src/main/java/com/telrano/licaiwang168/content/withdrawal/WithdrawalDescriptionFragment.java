/*
 * Shows the withdrawal description screen from a static layout. onCreateView casts the host to
 * WithdrawalActivity and finds the header views, and initData, which needs those views, shows the
 * back button and sets the title from a string resource. Back pops the host's back stack, and
 * MobclickAgent page timing runs from onResume to onPause.
 */
package com.telrano.licaiwang168.content.withdrawal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

/**
 * 提现说明
 * 
 */
public class WithdrawalDescriptionFragment extends BaseFragment implements View.OnClickListener
{
	private WithdrawalActivity activity;
	private View backButton;
	private TextView titleText;
	private final String tag = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The cast is done before any click can arrive because onClick calls popBackStack on it,
		// and a different host activity throws ClassCastException here.
		activity = (WithdrawalActivity) getActivity();
		View contentView = inflater.inflate(R.layout.fragment_withdrawal_description,container, false);
		backButton = contentView.findViewById(R.id.head_rl_back);
		titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
		return contentView;
	}
	@Override
    public void initData()
    {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.withdrawals_description);
    }
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.head_rl_back:
			activity.popBackStack();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
	
}
