/*
 * Success screen that AuthorizeActivity adds when the authorization page returns a result
 * containing "000". The header back button, the continue button and the hardware back key all end
 * in closePage. While its view exists, the fragment keeps a back-key listener on PageStack, which
 * AuthorizeActivity.onKeyDown checks first. onDestroyView pops that listener.
 */
package com.telrano.licaiwang168.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.KeyEventListener;

/**
 * 授权成功
 */
public class AuthorizeSuccessFragment extends BaseFragment implements View.OnClickListener {

	private AuthorizeActivity authorizeActivity;
	private RelativeLayout backLayout;
	private TextView titleView;
	private TextView contentView;
	private Button againButton;
	/**
	 * Comes from the arguments set by newInstance. A value of 1 means finish without a result; any
	 * other value sends result code 200.
	 */
	private int comingType;
	/**
	 * Prevents a second push when onStart runs again without onDestroyView, such as after the
	 * activity stops and restarts. This keeps each push matched by one pop.
	 */
	private boolean keyListenerPushed;

	/**
	 * comingType is stored in the arguments because initData reads it from there.
	 */
	public static AuthorizeSuccessFragment newInstance(int comingType) {
		Bundle args = new Bundle();
		args.putInt("comingType", comingType);
		AuthorizeSuccessFragment fragment = new AuthorizeSuccessFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		authorizeActivity = (AuthorizeActivity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.fragment_authorize_success, container, false);
		backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
		titleView = (TextView) view.findViewById(R.id.head_txt_title);
		contentView = (TextView) view.findViewById(R.id.authorize_success_tv_content);
		againButton = (Button) view.findViewById(R.id.authorize_success_btn_again_enter);
		return view;
	}

	@Override
	public void initData() {
		// Requires creation through newInstance, because getArguments() is null for a fragment
		// built with the plain constructor.
		comingType = getArguments().getInt("comingType", 0);
		titleView.setText("授权");
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		contentView.setText("授权成功");
		againButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back: // 返回
			closePage();
			break;
		case R.id.authorize_success_btn_again_enter: // 继续
			closePage();
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// 注册监听
		if (keyListenerPushed) {
			return;
		}
		keyListenerPushed = true;
		PageStack.getInstance().push(new KeyEventListener() {
			/**
			 * 进行按键监听
			 */
			@Override
			public void onKeyEvent(int keyCode, KeyEvent event) {
				// The back key closes the page the same way the buttons do, rather than only
				// removing this fragment.
				closePage();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 移除监听
		PageStack.getInstance().pop();
		keyListenerPushed = false;
	}

	/**
	 * 关闭页面
	 */
	private void closePage() {		
		// Example: comingType 1 finishes without calling setResult. comingType 0 sets code 200
		// with an Intent that has no extras, so the caller's onActivityResult receives 200.
		if (comingType == 1) {
			authorizeActivity.finish();
		} else {
			Intent intent = new Intent(authorizeActivity, AuthorizeActivity.class);
			authorizeActivity.setResult(200, intent);
			authorizeActivity.finish();
		}
	}
}
