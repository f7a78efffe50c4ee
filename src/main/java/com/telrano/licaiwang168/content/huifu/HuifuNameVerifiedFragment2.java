/*
 * Shows a verification web page in a WebView and reacts when the page reaches a result URL.
 * initData reads flag, return_position and url from the arguments, configures the WebView and
 * loads the url. ProgressChromeClient drives the progress bar and the loading overlay, while the
 * WebViewClient handles page finishes and errors. When a finished URL's path contains the
 * realnameSuccess marker, its query string is parsed. A code of 0 stores the user's sex, decoded
 * real name and verified status, then either notifies a borrowing fragment or moves to the success
 * screen; any other code shows AccountStatusFragment with the decoded desc.
 */
package com.telrano.licaiwang168.content.huifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.MyBorrowing.BorrowingApplicationProcessLoginFragment;
import com.telrano.licaiwang168.content.MyBorrowing.BorrowingApplicationProcessVerifiedFragment;
import com.telrano.licaiwang168.content.safety_certification.AccountStatusFragment;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 汇付认证界面
 */

@SuppressLint("SetJavaScriptEnabled")
public class HuifuNameVerifiedFragment2 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = HuifuNameVerifiedFragment2.class.getSimpleName();

    /**
     * Cast in onCreateView, so this fragment must be hosted by HuiFuActivity or the cast throws
     * ClassCastException.
     */
    private HuiFuActivity activity;
    private ImageView refreshIcon;
    private TextView titleView;
    private RelativeLayout backLayout, moreLayout;

    //进度条，用于显示加载进度
    private WebView webView;
    private ProgressBar progressBar;

    //加载结果提示界面
    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView loadingPrompt;


    private LoadingDialog loadingDialog;

    private String url;
    /**
     * Set by onReceivedError and cleared by the refresh button; onPageFinished reads it to keep
     * the failure overlay showing.
     */
    private boolean loadFailed = false;

    /**
     * Read from the flag argument; a value of 1 combined with returnPosition 0 starts MainActivity
     * with type_quit 2 after a result page.
     */
    private int flag = 0;//返回标志 ，是否需要返回到主页

    /**
     * 0 and 3 take the safety-certification path, 1 notifies
     * BorrowingApplicationProcessVerifiedFragment and 2 notifies
     * BorrowingApplicationProcessLoginFragment before popping back. Any other value stores the
     * result but neither notifies nor navigates.
     */
    private int returnPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huifu_name_verified, container, false);
        activity = (HuiFuActivity) getActivity();

        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);

        moreLayout = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        refreshIcon = (ImageView) view.findViewById(R.id.head_ibtn);
        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.promotion_page_rl_loading_status);
        loadingIcon = (ImageView) view.findViewById(R.id.promotion_page_iv_loading_icon);
        loadingPrompt = (TextView) view.findViewById(R.id.promotion_page_tv_loading_prompt);
        return view;
    }

    @Override
    public void initData() {
        titleView.setText("汇付认证");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.setBackgroundResource(R.drawable.head_icon_refresh);
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        // getArguments() must not be null here; a missing flag or return_position key reads as 0.
        flag = getArguments().getInt("flag");
        returnPosition = getArguments().getInt("return_position", 0);
        url = getArguments().getString("url");

        /**
         * 重写setWebChromeClient，显示加载进度条
         */
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(false);
        // Every load goes to the network, so reloading the page fetches it again instead of
        // reusing a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, which keeps every navigation, including redirects to
                // the result URL, inside this WebView so onPageFinished can inspect it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The overlay is hidden only if no error arrived since the last refresh; otherwise
                // it keeps showing the failure prompt set in onReceivedError.
                if (loadFailed) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }

                //解析认证结果页面的查询参数
                Map<String, String> map = new HashMap<String, String>();
                // The split uses an escaped '?' because split takes a regex. For example,
                // .../realnameSuccess?code=0&name=A gives the path in string[0] and code=0&name=A
                // in string[1].
                String[] string = url.split("\\?");
                // On the newreg page the overlay is shown again even after a successful load.
                if (string[0].contains("huifu/newreg")) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }

                if (string[0].contains("approve/approve/realnameSuccess")) {
                    String[] strings = string[1].split("&");
                    for (int i = 0; i < strings.length; i++) {
                        // Only pairs with exactly one '=' enter the map, so a bare key or a=b=c is
                        // dropped; a repeated key keeps its last value.
                        String[] s = strings[i].split("=");
                        if (s.length == 2) {
                            map.put(s[0], s[1]);
                        }
                    }
                    try {
                        // Integer.decode accepts decimal, 0x hex and leading-zero octal, so "0",
                        // "00" and "0x0" all count as success.
                        if (Integer.decode(map.get("code"))==0) {
                            String name = map.get("name");
                            SharedPreferenceUtil.putUserSex(map.get("sex"));
                            // The name arrives percent-encoded and is decoded as UTF-8 before
                            // storing, while sex is stored as received.
                            SharedPreferenceUtil.putUserRealName(
                                    URLDecoder.decode(name,"UTF-8"));
                            SharedPreferenceUtil.putUserRealNameStatus(true);
                            // Borrowing callers receive a bundle with code 200 and the web page is
                            // popped; they never see the success fragment.
                            if (returnPosition != 0 && returnPosition != 3) {
                                if (returnPosition == 1) {
                                    FragmentResultListener fragment = KeyedStack.getInstance().get(BorrowingApplicationProcessVerifiedFragment.TAG);
                                    if (fragment != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("code", 200);
                                        fragment.onFragmentResult(bundle);
                                    }
                                    activity.popBackStack();
                                } else if (returnPosition == 2) {
                                    FragmentResultListener fragment = KeyedStack.getInstance().get(BorrowingApplicationProcessLoginFragment.TAG);
                                    if (fragment != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("code", 200);
                                        fragment.onFragmentResult(bundle);
                                    }
                                    activity.popBackStack();
                                }

                            } else {
                                // The KeyedStack lookup is null when that screen is not
                                // registered; the success fragment is still added in that case.
                                FragmentResultListener lis = KeyedStack.getInstance().get(SafetyCertificationFragment.TAG);
                                if (lis != null) {
                                    lis.onFragmentUpdate();
                                }
                                activity.addFragment(new NameVerifiedSuccessFragment2(), NameVerifiedSuccessFragment2.TAG, true);
                            }
                        } else {
                            String desc =  URLDecoder.decode(map.get("desc"),"UTF-8");
                            Bundle bundle = new Bundle();
                            bundle.putString("prompt", desc);
                            activity.addFragment(new AccountStatusFragment(), bundle, AccountStatusFragment.TAG, true);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this handler is
                        // not expected to run.
                        e.printStackTrace();
                    }
                    // Runs after either outcome of the code check, so with flag 1 MainActivity is
                    // started whether verification succeeded or not.
                    if (returnPosition == 0) {
                        if (flag == 1) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("type_quit", 2);
                            activity.startActivity(intent);
                        }
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the progress bar is hidden here; the overlay becomes visible with this
                // failure text when onPageFinished sees loadFailed.
                loadFailed = true;
                progressBar.setVisibility(View.GONE);
                loadingPrompt.setText("网络不给力，点击刷新再试试");
                loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });
        webView.loadUrl(url);

    }


    @Override
    public void onStop() {
        super.onStop();
        // Cache, history and form data are wiped every time the fragment stops, so nothing entered
        // in the page is kept after leaving.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();

                break;

            case R.id.head_rl_more:
                // loadFailed is reset right after the reload is requested, so that reload's page
                // finish sees false unless a new error arrives first.
                webView.reload();
                loadFailed = false;
                loadingPrompt.setText(R.string.try_bast_loading);
                loadingIcon.setBackgroundResource(R.drawable.icon_loading);
                break;
        }
    }

    //监听页面加载进度，更新进度条和加载提示
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 only the bar is hidden; the overlay is left for onPageFinished to hide or
            // keep according to loadFailed.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // A hidden overlay returns at the start of a new load with the loading text and
                // icon, replacing any earlier failure prompt.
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
}
