/*
 * Hosts the phone binding screen: it inflates a layout whose body container id comes from
 * getContentAreaId, reports app start to PushAgent, and hands a new PhoneBundingFragment plus the
 * launching intent's extras to addFragment.
 */
package com.telrano.licaiwang168.content.phone;

import android.os.Bundle;

import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 手机绑定
 */

public class PhoneBundingActivity extends BaseActivity{

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_investment);
		
		PushAgent.getInstance(this).onAppStart();
		Bundle bundle = getIntent().getExtras();
		PhoneBundingFragment fragment = new PhoneBundingFragment();
		addFragment(fragment,bundle,false);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int getContentAreaId() {
		return R.id.investment_fl_body;
	}
}
