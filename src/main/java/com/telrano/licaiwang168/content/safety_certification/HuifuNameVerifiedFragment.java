/*
 * Hosts a real-name verification flow: the page URL, a return position and a flag come in as
 * arguments, and the page is shown in a WebView. Each finished page URL is checked by path; a
 * success path has its query parsed into a map, and its code decides between storing the verified
 * name and status or showing an error page with the returned description. After a verified result
 * the return position picks which listener is told and whether a success page is pushed or the
 * stack popped. Page cache, history and form data are cleared on every stop, and the refresh
 * button reloads the page.
 */
package com.telrano.licaiwang168.content.safety_certification;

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
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 【汇付实名认证】
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuifuNameVerifiedFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = HuifuNameVerifiedFragment.class.getSimpleName();
    private TextView titleText;
    private RelativeLayout backLayout, moreLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout loadingLayout;
    private TextView loadingPrompt;
    private ImageView loadingIcon, refreshIcon;
    /**
     * Set by onReceivedError and cleared by refresh; onPageFinished reads it to keep the failure
     * overlay up.
     */
    private boolean loadFailed = false;
    private SafetyCertificationActivity activity;
    private LoadingDialog loadingDialog;
    /**
     * Read from the arguments; together with a return position of 0 it sends the user to the main
     * activity once a result page is seen.
     */
    private int flag = 0;
    /**
     * Chooses where a successful result goes: 0 or 3 to the safety page and a success screen, 1 or
     * 2 to a borrowing step and back.
     */
    private int returnPosition = 0;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huifu_name_verified, container, false);
        activity = (SafetyCertificationActivity) getActivity();
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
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
        titleText.setText("汇付认证");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.setBackgroundResource(R.drawable.head_icon_refresh);
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        // getInt returns 0 for a missing key, so a caller that omits the flag gets the same value
        // as the return position default.
        flag = getArguments().getInt("flag");
        returnPosition = getArguments().getInt("return_position", 0);
        url = getArguments().getString("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(false);
        // Pages are never served from cache; onStop also empties the cache, history and form data.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport with overview mode makes the page lay out at its own width and then scale
        // down to fit the view.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadFailed) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
                // The path is the text before the first '?', and only the path is matched. A URL
                // with no '?' yields one element, its whole text.
                String[] urlSplit = url.split("\\?");
                HashMap<String, String> param = new HashMap<>();
                // The registration page keeps the overlay shown even when the load succeeded.
                if (urlSplit[0].contains("huifu/newreg")) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (urlSplit[0].contains("approve/approve/realnameSuccess")) {
                    // For example code=0&name=X&sex=1 becomes the map code to 0, name to X, sex to
                    // 1.
                    String[] params = urlSplit[1].split("&");
                    for (int i = 0; i < params.length; i++) {
                        String[] paramSplit = params[i].split("=");
                        // Only exact key=value pairs are kept: "a=b=c" has three parts and "a="
                        // splits to one because trailing empties are dropped, so both are skipped.
                        if (paramSplit.length == 2)
                            param.put(paramSplit[0], paramSplit[1]);
                    }
                    try {
                        // Integer.decode also accepts a "0x" or "#" prefix as hexadecimal and a
                        // leading 0 as octal, so "010" reads as 8.
                        int code = Integer.decode(param.get("code"));
                        if (code == 0) {
                            String name = param.get("name");
                            SharedPreferenceUtil.putUserSex(param.get("sex"));
                            // URL decoding turns %XX escapes into UTF-8 characters and '+' into a
                            // space, so "a%20b" is stored as "a b".
                            SharedPreferenceUtil.putUserRealName(URLDecoder.decode(name, "UTF-8"));
                            SharedPreferenceUtil.putUserRealNameStatus(true);
                            // Return positions outside 0 to 3 store the result but neither notify
                            // anyone nor change the screen.
                            if (returnPosition == 0 || returnPosition == 3) {
                                FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(SafetyCertificationFragment.TAG);
                                if (fragmentResultListener != null)
                                    fragmentResultListener.onFragmentUpdate();
                                activity.addFragment(new NameVerifiedSuccessFragment(), NameVerifiedSuccessFragment.TAG, true);
                            } else if (returnPosition == 1) {
                                FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(BorrowingApplicationProcessVerifiedFragment.TAG);
                                if (fragmentResultListener != null) {
                                    Bundle bundle = new Bundle();
                                    // Borrowing steps receive a bundle with code 200, and this
                                    // screen is popped to go back to them.
                                    bundle.putInt("code", 200);
                                    fragmentResultListener.onFragmentResult(bundle);
                                }
                                activity.popBackStack();
                            } else if (returnPosition == 2) {
                                FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(BorrowingApplicationProcessLoginFragment.TAG);
                                if (fragmentResultListener != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("code", 200);
                                    fragmentResultListener.onFragmentResult(bundle);
                                }
                                activity.popBackStack();
                            }
                        } else {
                            // A non-zero code shows the decoded description on an account status
                            // page.
                            String desc = URLDecoder.decode(param.get("desc"), "UTF-8");
                            Bundle bundle = new Bundle();
                            bundle.putString("prompt", desc);
                            activity.addFragment(new AccountStatusFragment(), bundle, AccountStatusFragment.TAG, true);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // This runs after either outcome, so with return position 0 and flag 1 the
                    // main activity is started even after the success or error page is pushed.
                    if (returnPosition == 0 && flag == 1) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("type_quit", 2);
                        activity.startActivity(intent);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                progressBar.setVisibility(View.GONE);
                loadingPrompt.setText("网络不给力，点击刷新再试试");
                loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Runs on every stop, including when another screen is pushed over this one, so returning
     * shows a page with no back history or saved form input.
     */
    @Override
    public void onStop() {
        super.onStop();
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
                // The URL is fixed from the arguments, so refresh always reloads it; clearing the
                // flag right after means a clean load hides the overlay.
                webView.reload();
                loadFailed = false;
                loadingPrompt.setText(R.string.try_bast_loading);
                loadingIcon.setBackgroundResource(R.drawable.icon_loading);
                break;
            default:
                break;
        }
    }

    /**
     * 【加载进度条】
     */
    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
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
