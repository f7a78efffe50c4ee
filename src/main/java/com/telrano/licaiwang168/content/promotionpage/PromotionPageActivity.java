/*
 * Shows a web page whose address and header title come from the launching intent, with a progress
 * bar and a loading or failure panel driven by the WebView callbacks. The page loads in onStart,
 * and every link stays inside the same WebView. The header's more area reloads the page after
 * clearing the failure flag. Page script reaches the app through a bridge object: one call opens
 * the login screen, the other hands a tab switch to the main screen. Back walks the web history
 * before closing the activity.
 */
package com.telrano.licaiwang168.content.promotionpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.util.Logg;

public class PromotionPageActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private RelativeLayout backLayout;
	private RelativeLayout moreLayout;
	private TextView titleView;
	private ImageView refreshButton;
	/**
	 * Set by onReceivedError and read in onPageFinished to decide whether the status panel stays
	 * up; only the reload click clears it, so after one error the panel stays visible on later
	 * loads until the user reloads.
	 */
	private boolean loadFailed = false;
	private ProgressBar progressBar;
	private RelativeLayout loadingLayout;
	private ImageView loadingIcon;
	private TextView loadingPrompt;
	private final String logTag = getClass().getSimpleName();
	private String url = "";
	private String title = "";
	
	/**
	 * Created without a looper argument, so it posts to the thread that builds the activity; the
	 * bridge methods, which WebView calls on its own background thread, go through it before
	 * starting screens.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};
	

	@Override
	protected void initView(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		this.setContentView(R.layout.activity_promotion_page);
		backLayout = (RelativeLayout) this.findViewById(R.id.head_rl_back);
		titleView = (TextView) this.findViewById(R.id.head_txt_title);
		moreLayout = (RelativeLayout) this.findViewById(R.id.head_rl_more);
		refreshButton = (ImageView) this.findViewById(R.id.head_ibtn);
		webView = (WebView) this.findViewById(R.id.webview);
		progressBar = (ProgressBar) this.findViewById(R.id.webview_progress_bar);
		loadingLayout = (RelativeLayout) findViewById(R.id.promotion_page_rl_loading_status);
		loadingIcon = (ImageView) findViewById(R.id.promotion_page_iv_loading_icon);
		loadingPrompt = (TextView) findViewById(R.id.promotion_page_tv_loading_prompt);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		titleView.setText(title);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		moreLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnClickListener(this);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setBackgroundResource(R.drawable.head_icon_refresh);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);

		// Registered as "demo", so page script calls demo.androidLogin() or
		// demo.androidInvestment(); only methods marked @JavascriptInterface are reachable from
		// the page.
		JsBridge jsBridge = new JsBridge();
		webView.addJavascriptInterface(jsBridge, "demo");

		webView.setWebChromeClient(new PromotionChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logg.d(logTag, "tag==onPageFinished");
				// The panel's prompt and icon were already set by onReceivedError or
				// onProgressChanged; here only its visibility is decided.
				if (loadFailed) {
					loadingLayout.setVisibility(View.VISIBLE);
				} else {
					loadingLayout.setVisibility(View.GONE); // 页面加载成功
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logg.e(logTag, "tag==onReceivedError");
				loadFailed = true;
				progressBar.setVisibility(View.VISIBLE);
				loadingPrompt.setText("网络不给力，点击刷新再试试");
				loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

	}
	
	public class PromotionChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// At 100 only the bar hides; the status panel is left for onPageFinished to hide or
			// keep, depending on loadFailed.
			if (newProgress == 100) {
				Log.i(logTag, "tag==onProgressChanged");
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				// Prompt and icon are reset only when the panel comes back from hidden, so a
				// failure message already on screen is not overwritten mid-load.
				if (loadingLayout.getVisibility() == View.GONE) {
					loadingLayout.setVisibility(View.VISIBLE);
					loadingPrompt.setText(R.string.try_bast_loading);
					loadingIcon.setBackgroundResource(R.drawable.icon_loading);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	final class JsBridge {

		@JavascriptInterface
		public void androidLogin() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Logg.d(logTag, "clickOnAndroid");
					Intent intent = new Intent();
					intent.putExtra("type", 3);
					intent.setClass(PromotionPageActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void androidInvestment() {
			handler.post(new Runnable() {
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putInt("tab_flag", 1);
					// Looks up the entry stored under "MainActivity" and passes it tab_flag 1;
					// this needs that screen to still be registered there.
					KeyedStack.getInstance().get("MainActivity").onFragmentResult(bundle);
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			finish();
			break;
		case R.id.head_rl_more:
			webView.reload();
			// Cleared after reload() is requested but before any callback for the new load runs,
			// so an error in that load sets it again.
			loadFailed = false;
			loadingPrompt.setText(R.string.try_bast_loading);
			loadingIcon.setBackgroundResource(R.drawable.icon_loading);
			break;
		}

	}

	@Override
	protected int getContentAreaId() {
		return 0;
	}

	// 按返回键执行的动作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With pages to go back to, back steps within the WebView; only on the first page does
			// it close the activity.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from login or another app reloads the original url
		// rather than the page the user had navigated to.
		if (webView != null) webView.loadUrl(url);
	}

	// 友盟统计页面加载
	@Override
	public void onResume() {
		super.onResume();
		// Page session reporting to the analytics agent, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
