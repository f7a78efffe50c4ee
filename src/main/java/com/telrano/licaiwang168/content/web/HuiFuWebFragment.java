/*
 * Runs a payment page in a WebView and turns the page the payment returns to into a success or
 * failure screen. loadArguments loads the "url" argument and, from "successUrl", creates a
 * matching pair of recharge or withdrawal result fragments. Each finished page is split at "?".
 * When its path contains successUrl, the value after the first "=" is compared with "000", and the
 * host swaps this fragment for the success or failure fragment. Page start, finish and error
 * callbacks toggle between the loading view and the web view, and the chrome client drives the
 * progress bar. The back key walks web history before popping the host's back stack.
 */
package com.telrano.licaiwang168.content.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

/**
 * 显示汇付天下的交互界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuiFuWebFragment extends BaseFragment implements View.OnClickListener {

    private HuiFuWebViewActivity webViewActivity;
    private TextView titleView;
    private RelativeLayout backLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private View loadingView;
    private View moreView;
    private ImageView headButton;


    /**
     * Starts as the "url" argument and then follows each finished page, so the refresh button
     * reloads the last page that finished.
     */
    private String currentUrl = null;
    /**
     * Matched with contains against the path of each finished page. By contrast,
     * createResultFragment compares it exactly with fixed relative paths.
     */
    private String successUrl;
    /**
     * Assigned together with failureFragment in createResultFragment. Both stay null when
     * successUrl matches neither known path.
     */
    private BaseFragment successFragment;
    private BaseFragment failureFragment;

    /**
     * Result code that marks success when found as the first query value.
     */
    private String successCode = "000";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        webViewActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huifu_bank, container, false);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        loadingView = view.findViewById(R.id.promotion_page_rl_loading_status);
        moreView = view.findViewById(R.id.head_rl_more);
        headButton = (ImageView) view.findViewById(R.id.head_ibtn);
        return view;
    }

    @Override
    public void initData() {
        // initWebView installs the clients before loadArguments calls loadUrl, so the first page's
        // callbacks reach them.
        configureHead();
        initWebView();
        loadArguments();
    }

    private void configureHead() {
        backLayout.setVisibility(View.VISIBLE);
        headButton.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
    }

    private void initWebView() {
        backLayout.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // 返回键控制网页回退
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean handled = false;
                // Both ACTION_DOWN and ACTION_UP of a first back press return true, so neither
                // reaches the host's onKeyDown. Only the down event moves back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Web history is used first, and the host's back stack is popped once
                        // there is nothing left to go back to.
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            webViewActivity.popBackStack();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);// 设置H5存储
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(new HuiFuWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The keyboard is closed on each new page, and the web view stays hidden behind
                // the loading view until the page finishes or fails.
                webViewActivity.closeKeyboard();
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                String[] subUrlArray = url.split("\\?");
                // The recharge transition page stays behind the loading view instead of being
                // shown.
                if (subUrlArray[0].contains(NetUrlBean.URL_HUIFU_TRANSITION_RECHARGE)) {
                    showLoading();
                } else {
                    showWebView();
                }

                // A URL with no "?" gives a one-element array, so pages without a query never
                // trigger a result screen.
                if (subUrlArray.length >= 2) {
                    String url1 = subUrlArray[0];
                    String param1 = subUrlArray[1];

                    if (url1.contains(successUrl)) {
                        String value1 = null;
                        String[] subParamArray = param1.split("=");
                        if (subParamArray.length >= 2) {
                            value1 = subParamArray[1];
                        }

                        /**
                         * 成功返回码是000
                         */
                        if (successCode.equals(value1)) {
                            if (successFragment != null) {
                                // The same arguments are passed on, so result fragments see
                                // launcher extras such as "is_investment". The account refresh
                                // flag is only set when a success fragment exists.
                                webViewActivity.replaceFragment(successFragment, getArguments(), false);
                                SharedPreferenceUtil.putIsRefreshAccount(true);
                            }
                        } else {
                            // Any other value, including a query with no "=", leads to the failure
                            // screen with the same arguments.
                            webViewActivity.replaceFragment(failureFragment, getArguments(), false);
                        }
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不继续加载
                // After the load is cancelled, the loading view stays up and the web view stays
                // hidden.
                showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The web view is revealed so the error page replaces the loading view.
                showWebView();
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);

            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }
        });
    }

    // 获取传递进来的参数
    private void loadArguments() {
        String title = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            currentUrl = arguments.getString("url");
            successUrl = arguments.getString("successUrl");
            webView.loadUrl(currentUrl);

            // The result fragments are chosen once, when the arguments are read, not per page.
            successFragment = createResultFragment(successUrl);
        }
        // Runs even without arguments, in which case the title is set to null.
        titleView.setText(title);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private void showWebView() {
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 通过Url返回对应的Fragment
     *
     * @param url
     * @return
     */
    private BaseFragment createResultFragment(String url) {

        BaseFragment fragment = null;

        if (!TextUtils.isEmpty(url)) {

            // Exact match, e.g. "account/cash/cashSuccess" selects the withdrawal pair. Any other
            // non-empty string returns null and leaves failureFragment unset.
            if ("account/recharge/rechargeSuccess".equals(url)) {
                fragment = new HuiFuRechargeSuccessFragment();
                failureFragment = new HuiFuRechargeFailureFragment();
            } else if ("account/cash/cashSuccess".equals(url)) {
                fragment = new HuiFuWithdrawalSuccessFragment();
                failureFragment = new HuiFuWithdrawalFailureFragment();
            }
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                webViewActivity.closeKeyboard();
                // The keyboard is closed before the host pops this fragment.
                webViewActivity.popBackStack();
                break;
            case R.id.head_rl_more:
                // Reloads currentUrl, the last finished page or the initial url if none has
                // finished yet.
                webView.loadUrl(currentUrl);
                break;
        }
    }

    public class HuiFuWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden. Below 100 it is shown again if hidden and updated, so each
            // new load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("HuiFuWebFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HuiFuWebFragment");
    }
}
