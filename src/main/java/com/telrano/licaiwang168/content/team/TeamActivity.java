/*
 * Hosts the team screen. initView sets a layout with no title bar and adds a TeamInitFragment into
 * the investment_fl_body container. A new intent to a running instance replaces that fragment with
 * a fresh one. The activity also offers public helpers that filter popups by type and open a
 * ranking page in HuiFuWebViewActivity, and it forwards permission results to PermissionsManager.
 */
package com.telrano.licaiwang168.content.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.team.init.TeamInitFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.net.bean.respond.Popup;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends BaseActivity {

	private TeamInitFragment fragment;

	/**
	 * Read from SharedPreferenceUtil once, when the activity object is created.
	 */
	final String userId = SharedPreferenceUtil.getUserId();
	final String appKey = "YOUR_APP_KEY";

	@Override
	protected void initView(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_investment);
		// 加载出一个fragment
		if (fragment == null) {
			// The null check keeps a repeated initView on the same instance from adding a second
			// fragment.
			fragment = new TeamInitFragment();
			addFragment(fragment, false);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Hands the results to the PermissionsManager library so it can notify its pending
		// permission requests.
		com.anthonycr.grant.PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	@Override
	protected int getContentAreaId() {
		return R.id.investment_fl_body;
	}

	public int getBodyContainerId() {
		return R.id.investment_fl_body;
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, TeamActivity.class));
	}

	/**
	 * 过滤popups。
	 *
	 * @param popups
	 *            the popups
	 * @param type
	 *            the type
	 * @return the list
	 */
	public List<Popup> filterPopups(List<Popup> popups, String type) {
		List<Popup> popupsCopy = new ArrayList<Popup>();
		// type must be non-null, since equals is called on it. A Popup whose type is null is
		// skipped. An empty list or no match yields a new empty list, never null.
		int listSize = HelperUtils.getListSize(popups);
		if (listSize > 0) {
			for (int i = 0; i < listSize; i++) {
				if (type.equals(popups.get(i).getType())) {
					popupsCopy.add(popups.get(i));
				}
			}

		}
		return popupsCopy;
	}

	/**
	 * 打开排行榜
	 */
	public void openRanking(String resUrl) {
		// A null or empty URL does nothing, so no web page opens.
		if (!TextUtils.isEmpty(resUrl)) {
			HuiFuWebViewActivity.startWebsite(this, "排行榜", resUrl);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Discards the current fragment and shows a new TeamInitFragment with an empty Bundle. The
		// new intent's extras are not passed to it.
		this.replaceFragment(new TeamInitFragment(), new Bundle(), false);
	}
}
