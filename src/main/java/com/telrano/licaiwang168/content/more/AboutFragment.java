/*
 * Shows an about screen inside MoreActivity with a title bar and rows that dial a support number,
 * copy a WeChat account id to the clipboard, or open a Weibo page in an external viewer.
 * onCreateView inflates the layout and caches the row views. initData then sets the title and
 * wires the cached views to this fragment's onClick, which dispatches on the clicked view's id.
 * onResume and onPause bracket the visible period for Umeng page statistics.
 */
package com.telrano.licaiwang168.content.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.tools.Helper;

public class AboutFragment extends BaseFragment implements OnClickListener {
	/**
	 * Captured in onAttach. The cast means the fragment can only be attached to a MoreActivity,
	 * and popBackStack relies on that type.
	 */
	private MoreActivity activity;

	// - Title bar
	private View backButton;
	private TextView titleView;

	// - Body
	private View telView;
	private View wxView;
	private View wbView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MoreActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_about, container, false);

		// - Title bar
		backButton = mView.findViewById(R.id.head_rl_back);
		titleView = (TextView) mView.findViewById(R.id.head_txt_title);

		// - Body
		telView = mView.findViewById(R.id.about_rl_tel);
		wxView = mView.findViewById(R.id.about_rl_wx);
		wbView = mView.findViewById(R.id.about_rl_wb);
		return mView;
	}

	@Override
	public void initData() {
		// Must run after onCreateView, because both title and listener setup dereference the view
		// fields set there.
		initPlaceholder();
		initTitleBar();
		bindClickListeners();
	}

	private void initPlaceholder() {
	}

	private void initTitleBar() {
		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.more_about);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		telView.setOnClickListener(this);
		wxView.setOnClickListener(this);
		wbView.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View resource) {
		switch (resource.getId()) {
		case R.id.about_rl_introduction:
			HuiFuWebViewActivity.startWebsite(activity, "示例应用介绍", "");
			break;
		case R.id.about_rl_tel:
			// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
			// without the user confirming.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
			activity.startActivity(intent);
			break;
		case R.id.about_rl_wx:
			Helper.copyText(activity, "example-wechat-id");
			showToastRes(R.string.formal_wx);
			break;
		case R.id.about_rl_wb:
			Intent intent2 = new Intent();
			intent2.setAction("android.intent.action.VIEW");
			// 微博链接
			Uri web = Uri.parse("http://m.weibo.cn/u/0000000000");
			intent2.setData(web);
			activity.startActivity(intent2);
			break;
		case R.id.head_rl_back:
			activity.popBackStack();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd so the start and end of this view
		// are paired.
		MobclickAgent.onPageStart("AboutFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutFragment");
	}
}
