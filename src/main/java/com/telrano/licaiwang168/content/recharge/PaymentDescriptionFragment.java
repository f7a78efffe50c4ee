/*
 * Shows the recharge payment description as a fixed web page in a WebView placed inside a
 * pull-to-refresh scroll view. onCreateView casts the host to RechargeActivity and finds the
 * views, and initData, which needs them, sets the header, configures zoomable wide-viewport
 * rendering, attaches both listener classes and starts the load. Pulling down reloads the page,
 * and PaymentWebViewClient ends the refresh spinner when the load finishes; pulling up ends the
 * spinner at once. Back pops the host's back stack, and MobclickAgent page timing runs from
 * onResume to onPause.
 */
package com.telrano.licaiwang168.content.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

/**
 * 充值支付说明
 * 
 */
public class PaymentDescriptionFragment extends BaseFragment implements View.OnClickListener
{
	private RechargeActivity activity;
	private View backButton;
	private TextView titleText;
	/**
	 * Read by the static nested listener classes through their fragment reference.
	 */
	WebView webView;
	/**
	 * Both nested listeners call onRefreshComplete on this view to stop its spinner.
	 */
	PullToRefreshScrollView scrollView;
	private final String tag = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The host is cast here, so a host other than RechargeActivity fails as soon as the view
		// is created.
		activity = (RechargeActivity) getActivity();
		View contentView = inflater.inflate(R.layout.fragment_payment_description, container,
				false);
		backButton = contentView.findViewById(R.id.head_rl_back);
		titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
		webView = (WebView) contentView.findViewById(R.id.pay_desption_web_body);
		scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pay_description_scroll);
		return contentView;
	}
	@Override
    public void initData()
    {
		backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText("支付说明");
        WebSettings setting  =webView.getSettings();
        // Wide viewport together with overview mode scales a desktop-width page down to the screen
        // width, and pinch zoom lets the reader enlarge it.
        setting.setUseWideViewPort(true);
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        webView.setWebViewClient( new PaymentWebViewClient(this));
        webView.loadUrl("http://www.chinapnr.com/helpcenter_zfsm.html#contentPoint");
        // The listener is attached after the load begins, so a pull-down that comes before the
        // first load ends simply reloads the page.
        scrollView.setOnRefreshListener(new PaymentRefreshListener(this));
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

	/**
	 * Ends the pull-to-refresh once the page has loaded.
	 */
	private static class PaymentWebViewClient extends WebViewClient
	{
		private final PaymentDescriptionFragment fragment;

		PaymentWebViewClient(PaymentDescriptionFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// This runs after the first load and after each pull-down reload, so the spinner shown
			// by a pull stops once its page finishes.
			fragment.scrollView.onRefreshComplete();
		}
	}

	/**
	 * Pulling down reloads the page; pulling up has nothing more to load.
	 */
	private static class PaymentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>
	{
		private final PaymentDescriptionFragment fragment;

		PaymentRefreshListener(PaymentDescriptionFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
		{
			// The spinner stays visible here until PaymentWebViewClient.onPageFinished ends it.
			fragment.webView.reload();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
		{
			// There is nothing to append, so the refresh ends immediately rather than leaving the
			// spinner running.
			fragment.scrollView.onRefreshComplete();
		}
	}
	
}
