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

public class RechargeActivity extends BaseActivity {
	
	@Override
	protected void initView(Bundle savedInstanceState) {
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

	public static void launch(Context context, Bundle bundle) {
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		addFragment(new RechargeFragment(), false);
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
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			popBackStack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
