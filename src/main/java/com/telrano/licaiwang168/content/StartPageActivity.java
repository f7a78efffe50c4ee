/*
 * Hosts the launch screen. initView inflates the layout and starts Umeng analytics and push.
 * initData then shows WelcomePageFragment and registers a callback under TAG in KeyedStack that
 * swaps in GuidePageFragment. The welcome fragment looks that callback up later, and onDestroy
 * removes it so no callback outlives the activity.
 */
package com.telrano.licaiwang168.content;

import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.FragmentResultListener;

public class StartPageActivity extends BaseActivity {

	public static final String TAG = StartPageActivity.class.getSimpleName();
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_start_page);
		
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(false);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	@Override
	protected void initData() {
		addFragment(new WelcomePageFragment(), false);

		KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
				addFragmentStateLoss(GuidePageFragment.newInstance(), null, "", false);
            }
        });
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyedStack.getInstance().remove(TAG);
    }

    @Override
    protected int getContentAreaId() {
        return R.id.start_page_fl_body;
    }

	/**
	 * Returns false without calling the superclass, so the Activity's default key handling is
	 * skipped on this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
