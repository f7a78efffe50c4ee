/*
 * Sets up the header of a withdrawal screen. onCreateView inflates fragment_withdrawal_bunding,
 * keeps the header views and casts the host to WithdrawalActivity, and initData then shows the
 * back and more buttons with this fragment as their listener and fills the title and right-hand
 * icon. initData relies on onCreateView having run first, since the header fields are null before
 * then. Page time is reported to MobclickAgent under the class name between onResume and onPause.
 */
package com.telrano.licaiwang168.content.withdrawal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

public class WithdrawalInputFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * getClass() gives the runtime class, so a subclass reports its own name as the page.
	 */
	private final String TAG = getClass().getSimpleName();// 当前类名
	private View btnBack, btnMore;
	private TextView txtTitle;
	/** 头部右边的图片按钮 */
	private ImageView imgbtn;
	
	private WithdrawalActivity mActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a WithdrawalActivity or this cast throws ClassCastException.
		mActivity = (WithdrawalActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_withdrawal_bunding, container, false);

		btnBack = view.findViewById(R.id.head_rl_back);
		txtTitle = (TextView) view.findViewById(R.id.head_txt_title);
		imgbtn = (ImageView) view.findViewById(R.id.head_ibtn);
		btnMore = view.findViewById(R.id.head_rl_more);
		return view;
	}
	
	@Override
	public void initData() {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		txtTitle.setText(getResources().getString(R.string.withdrawals));
		imgbtn.setBackgroundResource(R.drawable.ab_ic_desc);
		btnMore.setVisibility(View.VISIBLE);
		btnMore.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd uses the same TAG as onPageStart so the two calls pair up as one page visit.
		MobclickAgent.onPageEnd(TAG);
	}
	
}
