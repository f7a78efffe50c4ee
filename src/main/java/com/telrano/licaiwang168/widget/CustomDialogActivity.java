/*
 * Full-screen prompt shown once the user's session has ended. When its data is initialized it
 * clears the stored session id, the user info and the cookies before the user picks anything, so
 * both buttons start from a signed-out state. Cancel opens MainActivity with a quit marker. Login
 * notifies any listener registered under GestureLockActivity.TAG, opens LoginActivity and finishes
 * this screen. Touch events are swallowed, and key presses skip the Activity's default handling.
 */
package com.telrano.licaiwang168.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

public class CustomDialogActivity extends BaseActivity implements View.OnClickListener
{
	private Button mBtnCancel, mBtnLogin;
	private TextView mTvContents;
	private LinearLayout mllArea;
	private String mContents;

	@Override
	protected int getContentAreaId(){return 0;}

    @Override
    protected void initView(Bundle savedInstanceState)
    {
		setContentView(R.layout.dialog_activity_account_quit);
		mllArea = (LinearLayout) findViewById(R.id.dialog_activity_account_quit_ll_area);
		mTvContents = (TextView) findViewById(R.id.dialog_activity_account_quit_btn_contents);
		mBtnCancel = (Button) findViewById(R.id.dialog_activity_account_quit_btn_cancel);
		mBtnLogin = (Button) findViewById(R.id.dialog_activity_account_quit_btn_login);
    }

	@Override
	protected void initData()
	{
		mContents = getIntent().getStringExtra("contents");

		// The area has no matching case in onClick, so taps on it are taken without any action.
		mllArea.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);

		// 退出当前账户
		SharedPreferenceUtil.putSessionID("");
		//更新用户信息为空
		SharedPreferenceUtil.resetUserInfo();
		//清除cookies
		removeCookies(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true marks every touch event as handled.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dialog_activity_account_quit_btn_cancel:
				// Unlike the login branch, this path opens MainActivity with type_quit set to 1
				// and does not call finish.
				Intent mainIntent = new Intent();
				mainIntent.putExtra("type_quit",1);
				mainIntent.setClass(this,MainActivity.class);
				startActivity(mainIntent);
				break;
			case R.id.dialog_activity_account_quit_btn_login://重新登录
				Intent intent = new Intent();
				intent.putExtra("type",3);
				intent.putExtra("tag_flag",-2);
				intent.setClass(this,LoginActivity.class);
				// The gesture lock listener receives type 1 before LoginActivity starts. Nothing
				// is sent when no listener is registered.
				FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(GestureLockActivity.TAG);
				if (fragmentResultListener != null)
				{
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					fragmentResultListener.onFragmentResult(bundle);
				}
				startActivity(intent);
				finish();
				break;
			default: break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false without calling super skips the Activity's default key handling, so keys
		// such as back do not close the prompt.
		return false;
	}

}
