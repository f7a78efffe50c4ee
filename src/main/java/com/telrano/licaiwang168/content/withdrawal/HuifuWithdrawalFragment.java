/*
 * Shows a withdrawal web page in a WebView, with a header back control and back, forward and
 * refresh buttons. onCreateView inflates the layout and wires the buttons. initData then picks the
 * URL, configures the WebView, calls the activity's synCookies and loads the page. One inner
 * client drives the progress bar from the load progress. The other enables the back and forward
 * buttons from the WebView's history after each page finishes.
 */
package com.telrano.licaiwang168.content.withdrawal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.util.Logg;

/**
 * 汇付天下提现界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuifuWithdrawalFragment extends BaseFragment implements View.OnClickListener {

	static final String TAG = HuifuWithdrawalFragment.class.getSimpleName();

	WithdrawalActivity activity;
	private TextView titleText;
	private RelativeLayout backLayout;
	WebView webView;
	private ProgressBar progressBar;

	ImageView rightButton;
	ImageView leftButton;
	private ImageView refreshButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_huifu_name_verified, container, false);
		// The cast requires the host activity to be a WithdrawalActivity, since initData and
		// onClick call its methods through this field.
		activity = (WithdrawalActivity) getActivity();
		titleText = (TextView) view.findViewById(R.id.head_txt_title);
		backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
		webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
		progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
		leftButton = (ImageView) view.findViewById(R.id.btn_webview_left);
		leftButton.setOnClickListener(this);

		rightButton = (ImageView) view.findViewById(R.id.btn_webview_right);
		rightButton.setOnClickListener(this);

		refreshButton = (ImageView) view.findViewById(R.id.btn_webview_refresh);
		refreshButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		titleText.setText(R.string.withdrawals);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

		// NetUrlBean.POST_RECHARGE is only the fallback: whenever an argument Bundle is set, its
		// "url" entry replaces it.
		String url = NetUrlBean.POST_RECHARGE;
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString("url");
			Logg.d(TAG, "url:" + url);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(false);

		// synCookies is called before loadUrl so that whatever it prepares for this URL is in
		// place when the first request goes out.
		activity.synCookies(activity, url);
		webView.loadUrl(url);
		webView.setWebChromeClient(new ProgressWebChromeClient());
		webView.setWebViewClient(new WithdrawalWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			// The header back control leaves this screen through the activity's back stack, while
			// the two arrow buttons move only within the WebView's own history.
			activity.popBackStack();
			break;
		case R.id.btn_webview_left:
			webView.goBack();
			break;
		case R.id.btn_webview_right:
			webView.goForward();
			break;
		case R.id.btn_webview_refresh:
			Logg.d(TAG, "刷新");
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * 监听页面加载进度变化
	 */
	public class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any value below 100 shows the bar again if it was hidden, so a reload after a
			// finished page brings it back: a reload reporting 10 makes the bar visible at 10, and
			// reaching 100 hides it again.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Keeps the pages inside this WebView and lets the back and forward buttons follow its history.
	 */
	private static class WithdrawalWebViewClient extends WebViewClient {

		/**
		 * Holding an explicit fragment reference lets this static nested class reach the
		 * fragment's button fields.
		 */
		private final HuifuWithdrawalFragment fragment;

		WithdrawalWebViewClient(HuifuWithdrawalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Button states change only when a page finishes, so during a load they still match
			// the previous page's history.
			fragment.leftButton.setEnabled(view.canGoBack());
			fragment.rightButton.setEnabled(view.canGoForward());
		}
	}

}
