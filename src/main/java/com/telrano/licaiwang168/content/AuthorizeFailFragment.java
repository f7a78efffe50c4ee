/*
 * Failure screen that AuthorizeActivity adds when the authorization page reports a result without
 * "000". The back header finishes the host activity. The retry button fetches the activity's
 * KeyedStack listener, reloads the page through it and pops this fragment to reveal the WebView
 * again.
 */
package com.telrano.licaiwang168.content;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.FragmentResultListener;

public class AuthorizeFailFragment extends BaseFragment implements View.OnClickListener {

	private AuthorizeActivity authorizeActivity;
	private RelativeLayout backLayout;
	private TextView titleView;
	private TextView contentView;
	private Button againButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast restricts this fragment to AuthorizeActivity; attaching it anywhere else throws
		// ClassCastException.
		authorizeActivity = (AuthorizeActivity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.fragment_authorize_fail, container, false);
		backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
		titleView = (TextView) view.findViewById(R.id.head_txt_title);
		contentView = (TextView) view.findViewById(R.id.authorize_fail_tv_content);
		againButton = (Button) view.findViewById(R.id.authorize_fail_btn_again_enter);
		return view;
	}

	@Override
	public void initData() {
		// Uses the views bound in onCreateView, so it must run after that method.
		titleView.setText("授权");
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		contentView.setText("授权未成功");
		againButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back: // 返回
			authorizeActivity.finish();
			break;
		case R.id.authorize_fail_btn_again_enter: // 继续
			FragmentResultListener resultListener = KeyedStack.getInstance().get("AuthorizeActivity");
			// If the listener is gone because the activity was destroyed, the button does nothing
			// and the fragment stays.
			if (null != resultListener) {
				// The reload starts before the pop, so the WebView underneath is already loading
				// when it becomes visible.
				resultListener.onFragmentUpdate();
				authorizeActivity.popBackStack();
			}
			break;
		default:
			break;
		}

	}
}
