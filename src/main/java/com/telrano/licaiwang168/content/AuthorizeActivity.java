/*
 * Shows an authorization web page whose address comes from the launching Intent, then swaps in a
 * result fragment once the page reports its outcome. initData sets up the WebView and header
 * first, then reads "url" and "comingType" from the extras and loads the page. While started, the
 * activity registers a reload listener in KeyedStack under "AuthorizeActivity", which the fail
 * fragment uses to retry. onDestroy removes it. Back presses go to the top listener on PageStack
 * when there is one.
 */
package com.telrano.licaiwang168.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.AHeadView;

public class AuthorizeActivity extends BaseActivity {
	private WebView webView;
	private Intent intent;
	private String url = null;
	private AHeadView headView;
	/**
	 * Read from the extras, defaulting to 0; it is only passed on to AuthorizeSuccessFragment.
	 */
	private int comingType;
	private boolean destroyed;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_web_activity_url);// 设置主界面
		webView = (WebView) findViewById(R.id.huifu_name_verified_webview);
		headView = (AHeadView) findViewById(R.id.web_activity_head);

	}

	@Override
	protected void initData() {
		// Runs before loadIntentUrl so that JavaScript, storage and the result-checking client are
		// in place for the first page.
		setupWebAndHead();
		loadIntentUrl();

	}

	/**
	 * 加载url
	 */
	private void loadIntentUrl() {
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			comingType = bundle.getInt("comingType", 0);
		}
		webView.loadUrl(url);
	}

	/**
	 * 配置web和标题
	 */
	private void setupWebAndHead() {
		webView.getSettings().setJavaScriptEnabled(true);// 设置webview接受js函数
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);// 设置可以使用localStorage
		webView.getSettings().setDatabaseEnabled(true);// 设置可以使用数据库
		// The client's onPageFinished is what turns the page's result into a fragment.
		webView.setWebViewClient(new AuthorizeWebViewClient());
		// 设置标题
		headView.setTxtTitle("投标授权");
		headView.setOnToolBarClickListener(new ToolBarClickListener() {

			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				// The left button closes the whole activity; the right button does nothing.
				finish();
			}
		});
	}

	@Override
	protected int getContentAreaId() {
		return R.id.web_activity_url;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册监听
		KeyedStack.getInstance().put("AuthorizeActivity", new FragmentResultListener() {
			@Override
			public void onFragmentUpdate() {
				webView.loadUrl(url);
			}
		}, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading stops before destroy, and the field is then set to null.
		webView.stopLoading();
		webView.destroy();
		webView = null;
		destroyed = true;
		// Removing the listener means a later retry cannot call loadUrl on the nulled webView.
		KeyedStack.getInstance().remove("AuthorizeActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng onResume/onPause pair must be called together for this activity's session to
		// be counted.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A listener is present only while AuthorizeSuccessFragment's view exists. In that
			// case back closes through that fragment and this method returns false. Otherwise
			// default handling applies.
			KeyEventListener listener = PageStack.getInstance().peek();
			if (null == listener) {
				return super.onKeyDown(keyCode, event);
			} else {
				listener.onKeyEvent(keyCode, event);
				return false;
			}
		default:
			return false;
		}
	}

	/**
	 * WebViewClient
	 */
	private class AuthorizeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			closeKeyboard();
			super.onPageFinished(view, url);
			// Requiring a position above 0 skips addresses with no "?" and addresses that start
			// with one.
			if (url.indexOf("?") > 0) {
				String[] array = url.split("\\?");
				if (array.length >= 2) {
					String host = array[0];
					String parms = array[1];
					if (host.contains("autotender/powerSuccess")) { // 判断是不是超级投标结果界面
						// Only the text between the first and second "=" is kept. For example,
						// "ret=000&x=1" yields "000&x", which still contains "000".
						String[] retArr = parms.split("=");
						String ret = null;
						if (retArr.length >= 2) {
							ret = retArr[1];
						}
						if (!TextUtils.isEmpty(ret) && ret.contains("000")) {
							// The stored power url is reset only on success, before the success
							// fragment is added.
							SharedPreferenceUtil.putPowerUrl("");
							addFragment(AuthorizeSuccessFragment.newInstance(comingType), "AuthorizeActivity", true);
						} else {
							addFragment(new AuthorizeFailFragment(), "AuthorizeActivity", true);
						}
					}
				}
			}

		}

		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {// 证书有误时不继续加载
			handler.cancel();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
