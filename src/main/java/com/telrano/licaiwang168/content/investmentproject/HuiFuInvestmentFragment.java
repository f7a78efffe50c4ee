/*
 * Shows a WebView that loads an investment (tender) page and turns the page's final redirect into
 * the next screen. loadUrl takes the target URL and the claims flag from the fragment arguments.
 * onPageFinished splits each finished URL at '?', and when the path contains
 * borrow/tender/tenderSuccess it reads the value after the first '=' in the query. "000" opens a
 * success fragment (claims or regular), and any other value shows the no-data text and adds
 * InvestmentFailFragment. The loading view, web view and no-data text are switched only through
 * showLoading, showWebView and showNoData.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.investmentClaimsProject.InvestmentClaimsProjectInformationSuccessFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.util.Logg;

/**
 * 汇付存管投资页面
 * 成功=>InvestmentSuccessFragment / InvestmentClaimsProjectInformationSuccessFragment
 * 失败=>InvestmentFailFragment
 * 返回=>上一页
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuiFuInvestmentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by a cast, so the fragment can only be attached to an InvestmentActivity;
     * any other host throws ClassCastException.
     */
    private InvestmentActivity investmentActivity;

    private TextView titleText;
    private RelativeLayout backLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private View loadingView;
    private TextView noDataText;

    //是否债权项目，决定投资成功后的页面跳转
    private boolean isClaimsProject = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huifu_name_verified, container, false);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        loadingView = view.findViewById(R.id.promotion_page_rl_loading_status);
        noDataText = (TextView) view.findViewById(R.id.huifu_investment_nodata);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        investmentActivity = (InvestmentActivity) activity;
    }

    @Override
    public void initData() {
        registerWithActivity();
        setupViews();
        setupWebView();
        loadUrl();
    }

    private void setupViews() {
        titleText.setText(R.string.home_item_now_investment);
        backLayout.setVisibility(View.VISIBLE);
        // The web view stays hidden behind the loading view until onPageFinished decides what to
        // show.
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }


    private void registerWithActivity() {
        // Lets InvestmentActivity.onKeyDown route back presses to handleBack.
        investmentActivity.setCurrentFragment(this);
    }

    private void setupWebView() {
        backLayout.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新窗口
        webView.getSettings().setSupportZoom(false);//不可缩放
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.setWebChromeClient(new HuiFuProgressChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start closes the keyboard and hides the web view again, so each new
                // page waits for onPageFinished before it appears.
                hideKeyboard();
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With a hit-test result, loading is shown and the default handling lets this
                // WebView load the URL. Without one, the URL is loaded here explicitly and true is
                // returned.
                if (view.getHitTestResult() != null) {
                    showLoading();
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            	
                Log.i("HuiFuInvestmentFragment", "url=" + url);
                // Example: ".../borrow/tender/tenderSuccess?code=000" splits into the path and
                // "code=000", and a URL with no '?' gives a single element.
                String[] urlStrs = url.split("\\?");
                //过滤预加载URL
                if (urlStrs[0].contains("huifu/newtender")) {
                    showLoading();
                } else {//其他正常URL
                    showWebView();
                }


                // A URL with no query carries no result code, so it causes no navigation.
                if (urlStrs.length >= 2) {
                    String urlOld = urlStrs[0];
                    String urlParam = urlStrs[1];
                    if (urlOld.contains("borrow/tender/tenderSuccess")) {//投资结果连接
                        //获取参数
                        String[] paramStrs = urlParam.split("=");
                        String errorCode = null;
                        // A query with no '=' leaves errorCode null, which goes to the failure
                        // branch.
                        if (paramStrs.length >= 2) {
                            errorCode = paramStrs[1];
                        }
                        Log.i("HuiFuInvestmentFragment", "HuiFuInvestment,code=" + errorCode);
                        // The constant-first equals also handles a null errorCode.
                        if ("000".equals(errorCode)) {//投资成功
						
                            if(isClaimsProject){//债权项目
                                // Both success screens receive this fragment's own arguments. The
                                // claims screen is added with this fragment's tag, and the regular
                                // one replaces this fragment.
                                investmentActivity.addFragment(new InvestmentClaimsProjectInformationSuccessFragment(), getArguments(), "HuiFuInvestmentFragment", true);
                            }else{//非债权项目
                        		investmentActivity.replaceFragment(new InvestmentSuccessFragment(), getArguments(), false);
                            }
                            
                        } else {
                            Log.i("HuiFuInvestmentFragment", "HuiFuInvestment,投资失败");
                            showNoData();
                            
                            // The no-data text is shown first, then the failure screen is added
                            // with the same arguments and tag.
                            investmentActivity.addFragment(new InvestmentFailFragment(), getArguments(), "HuiFuInvestmentFragment", true);
                        }
                    }
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load and shows the no-data text instead of proceeding.
                handler.cancel();
                showNoData();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logg.e("HuiFuInvestmentFragment", "errorCode:" + errorCode + ",failingUrl:" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error still reveals the web view, hiding the loading view, so whatever
                // the WebView rendered becomes visible.
                showWebView();
            }
        });
    }

    private void showWebView() {
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
    }

    /**
     * Only the loading view and text change; the web view keeps its current visibility.
     */
    private void showNoData() {
        loadingView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        if (investmentActivity != null)
            investmentActivity.closeKeyboard();
    }

    private void loadUrl() {
        // The default URL is used only when there are no arguments at all. With arguments present,
        // the "url" entry replaces it even if that entry is absent.
        String loadUrl = NetUrlBean.POST_RECHARGE;
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString("url");
            isClaimsProject = bundle.getBoolean("is_claims_project", false);
        }
        webView.loadUrl(loadUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                hideKeyboard();
                // The header back button pops the fragment directly and ignores WebView history,
                // unlike handleBack.
                investmentActivity.popBackStack();
                break;
        }
    }

    public class HuiFuProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100 and otherwise reappears if hidden, showing the new percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title overwrites the header text set in setupViews.
            titleText.setText(title);
        }
    }


    /**
     * Reached from InvestmentActivity.onKeyDown. It steps back through the WebView's history first
     * and pops the fragment only when no earlier page remains.
     */
    public void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            investmentActivity.popBackStack();
        }
    }
}
