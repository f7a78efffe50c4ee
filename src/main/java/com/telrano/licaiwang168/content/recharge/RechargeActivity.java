/*
 * Hosts the recharge flow by placing a RechargeFragment, built from the launch extras, in the
 * investment_fl_body area. Whenever the activity is reopened through onNewIntent, it places a
 * fresh fragment built from the new extras. Back either pops one fragment or, once the success
 * screen has been recorded, closes the activity.
 */
package com.telrano.licaiwang168.content.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;

public class RechargeActivity extends BaseActivity {

	/**
	 * The success screen sets this when it is created; back then leaves the flow as its buttons do.
	 */
	private BaseFragment currentFragment;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_investment);
		PushAgent.getInstance(this).onAppStart();
		addFragment(new RechargeFragment(), getIntent().getExtras(), false);
	}

	@Override
	protected void initData() {
		// nothing
	}
	
	@Override
	protected int getContentAreaId() {
		return R.id.investment_fl_body;
	}

	public void setCurrentFragment(BaseFragment fragment) {
		currentFragment = fragment;
	}

	public static void launch(Context context, Bundle bundle) {
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtras(bundle);
		// NEW_TASK lets callers start this screen from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		addFragment(new RechargeFragment(), intent.getExtras(), false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts and is consumed; held-key repeats fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (currentFragment instanceof RechargeSuccessFragment) {
				finish();
			} else {
				popBackStack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
