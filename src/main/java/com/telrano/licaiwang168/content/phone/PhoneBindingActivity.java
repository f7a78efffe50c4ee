/*
 * Hosts the phone-binding screen. initView sets the activity_investment layout, signals app start
 * to the push agent, and adds PhoneBindingFragment with the intent's extras into the container
 * that getContentAreaId returns.
 */
package com.telrano.licaiwang168.content.phone;

import android.os.Bundle;

import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 第三方登录后绑定手机
 */

public class PhoneBindingActivity extends BaseActivity{

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_investment);
		
		PushAgent.getInstance(this).onAppStart();
		// The login screens pass "tag_flag" and "phone", which PhoneBindingFragment reads.
		Bundle bundle = getIntent().getExtras();
		PhoneBindingFragment fragment = new PhoneBindingFragment();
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
