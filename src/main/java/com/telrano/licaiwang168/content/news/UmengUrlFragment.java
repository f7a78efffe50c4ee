/*
 * Shows a web page inside a fragment. onCreateView finds the header, WebView and progress bar, and
 * initData needs those views: it casts the host to NewsActivity, configures the WebView, wires the
 * listeners and loads the page named by the "url" argument. While a page loads,
 * ProgressWebChromeClient drives the progress bar, and UrlWebViewClient keeps link navigation in
 * the same WebView and copies the finished page's title into the header. The back button pops the
 * host's back stack, and MobclickAgent page timing runs from onResume to onPause.
 */
package com.telrano.licaiwang168.content.news;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

/**
 * 显示参数 "url" 指定的网页
 * 
 */
public class UmengUrlFragment extends BaseFragment implements View.OnClickListener
{
	private NewsActivity activity;
	private View backButton;
	private TextView titleText;
	WebView webView;
	private ProgressBar progressBar;
	/**
	 * Using the simple class name means onResume and onPause report the same page key to
	 * MobclickAgent.
	 */
	final String tag = getClass().getSimpleName();
	String url;
	Handler handler = new UrlHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.fragment_loan_agreement,
				container, false);
		backButton = contentView.findViewById(R.id.head_rl_back);
		titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
		webView = (WebView) contentView
				.findViewById(R.id.huifu_name_verified_webview);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.webview_progress_bar);

		return contentView;
	}

	@Override
	public void initData()
	{
		initActivity();
		setupWebView();
		bindListeners();
		// The load comes last so the WebViewClient and WebChromeClient are attached before the
		// first page starts.
		loadUrl();
	}

	private void loadUrl()
	{
		Bundle b = getArguments();
		// Without an arguments bundle nothing is loaded and the WebView stays blank.
		if (b != null)
		{
			String url = b.getString("url");
			webView.loadUrl(url);
		}
	}

	private void bindListeners()
	{
		backButton.setOnClickListener(this);
		webView.setWebViewClient(new UrlWebViewClient(this));

	}

	private void setupWebView()
	{
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(false);
		webView.setWebChromeClient(new ProgressWebChromeClient());

	}

	private void initActivity()
	{
		// The cast throws ClassCastException under any other host activity, and onClick depends on
		// this field being set.
		activity = (NewsActivity) getActivity();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.head_rl_back:
			activity.popBackStack();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	public class ProgressWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// 100 means fully loaded and hides the bar; any other value, for example 40, re-shows
			// a hidden bar and sets its progress to 40.
			if (newProgress == 100)
			{
				progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
			} else
			{
				if (progressBar.getVisibility() == View.GONE)
				{
					progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				}
				progressBar.setProgress(newProgress);// 设置进度值
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * 本页的 handler，不处理消息
	 */
	static class UrlHandler extends Handler
	{
		UrlHandler(UmengUrlFragment fragment)
		{
		}
	}

	/**
	 * 链接在本 WebView 中打开，加载完成后把网页标题显示在标题栏
	 */
	static class UrlWebViewClient extends WebViewClient
	{
		private final UmengUrlFragment fragment;

		UrlWebViewClient(UmengUrlFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// The title is read after each finished load, so the header follows every navigation
			// inside the WebView.
			fragment.titleText.setText(view.getTitle());
			super.onPageFinished(view, url);
		}
	}
}
