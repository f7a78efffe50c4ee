/*
 * Hosts the message screens: on creation it picks the first fragment from the launch extras, and
 * on a repeat launch it forwards a notice request to the registered MessageFragment handler. A
 * from_type of "noticeStatus" opens the notice detail; anything else opens the message center.
 */
package com.telrano.licaiwang168.content.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 消息
 */
public class NewsActivity extends BaseActivity {
	private Handler handler;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_investment);

        Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			String type = bundle.getString("from_type");
			if ("noticeStatus".equals(type)) {
				// The detail fragment reads the id under messageId, so message_id is copied to
				// that key.
				bundle.putString("messageId", bundle.getString("message_id"));
				addFragment(new NoticeDetailedFragment(), bundle, false);
			} else {
				addFragment(new MessageFragment(), bundle, false);
			}//end if
		} else {
			addFragment(new MessageFragment(), false);
		}//end if

	}//end method

	@Override
	protected void initData() {

	}//end method

	@Override
	protected int getContentAreaId() {
		return R.id.investment_fl_body;
	}//end method

	public static void startFromActivity(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, NewsActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}//end method

	public static void startFromContext(Context context, Bundle bundle) {
		Intent intent = new Intent(context, NewsActivity.class);
		intent.putExtras(bundle);
		// NEW_TASK is required when starting an activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}//end method

	/**
	 * Called by MessageFragment.onAttach; it stays null when only the notice detail was opened.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}//end method

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			String type = bundle.getString("type");
			// Only a type of "notice" with a registered handler switches tabs; any other new
			// intent is ignored here.
			if ("notice".equals(type) && null != handler) {
				handler.sendMessage(handler.obtainMessage(MessageFragment.getNoticeMessageType()));
			}//end if
		}//end if
	}//end method

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}//end method

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}//end method

}//end class
