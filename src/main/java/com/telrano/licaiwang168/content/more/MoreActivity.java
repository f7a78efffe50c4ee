/*
 * Hosts one More sub-screen, chosen by the int extra fragment_flag in the launching intent. A
 * value of 1 adds AboutFragment and 2 adds FeedbackFragment. Any other value, including a missing
 * extra (which defaults to -1), adds nothing. Fragments go into the container id returned by
 * getContentAreaId.
 */
package com.telrano.licaiwang168.content.more;

import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.more.feed.FeedbackFragment;

public class MoreActivity extends BaseActivity {
	private int fragmentFlag = -1;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView; Android throws
		// AndroidRuntimeException if it is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_more);
	}

	@Override
	protected void initData() {
		// - Retrieve the fragment flag.
		this.fragmentFlag = getIntent().getIntExtra("fragment_flag", -1);

		// - Choose the right fragment
		switch (fragmentFlag) {

		// - User go to about view.
		case 1:
			addFragment(new AboutFragment(), false);
			break;

		// - User go to feedback view.
		case 2:
			addFragment(new FeedbackFragment(), false);
			break;
		}
	}

	@Override
	protected int getContentAreaId() {
		return R.id.more_fl_body;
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
}
