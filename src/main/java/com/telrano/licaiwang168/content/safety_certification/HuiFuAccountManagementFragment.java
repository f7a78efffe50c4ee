/*
 * Shows the payment account management page in a WebView, with a page URL fetched from the server
 * rather than given by the caller. loadAccountManagementUrl sends a GET; code 200 means the
 * message field holds the URL, which gets its cookies synced and is loaded, while two other codes
 * leave the screen or send the user back to the main activity. The loadFailed flag is set by
 * request and page errors, read when a page finishes and cleared by the header refresh button,
 * deciding whether the loading overlay stays up with failure text. A chrome client drives the
 * progress bar and brings the overlay back whenever a load is under way.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondHuiFuAccountManagement;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * 【汇付账户管理】
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuiFuAccountManagementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed as the tag of the GET request.
     */
    private static final String TAG = HuiFuAccountManagementFragment.class.getSimpleName();
    private TextView titleText;
    private RelativeLayout backLayout, moreLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout loadingLayout;
    private TextView loadingPrompt;
    private ImageView loadingIcon, refreshIcon;
    /**
     * Set by a page error or a request error, cleared only by refresh; while true, a finished page
     * leaves the failure overlay showing.
     */
    private boolean loadFailed = false;
    private SafetyCertificationActivity activity;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the name verification screen.
        View view = inflater.inflate(R.layout.fragment_huifu_name_verified, container, false);
        activity = (SafetyCertificationActivity) getActivity();
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        moreLayout = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        // The refresh icon sits in the header's more area, which is why clicks on that area act as
        // refresh.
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
        titleText.setText("汇付账户管理");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.setBackgroundResource(R.drawable.head_icon_refresh);
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // Calling the superclass keeps link handling as the WebView default; the overrides only
        // manage the overlay and progress bar.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("BankCardBindingFragment", "BankCardBindingFragment_url=" + url);
                // A page can finish after an error was reported; in that case the overlay is kept
                // so the failure text and icon set in onReceivedError stay visible.
                if (loadFailed) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is set here and read by onPageFinished, which decides whether the
                // overlay stays up.
                loadFailed = true;
                progressBar.setVisibility(View.GONE);
                loadingPrompt.setText("网络不给力，点击刷新再试试");
                loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        loadAccountManagementUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.head_rl_more:
                // If no page has loaded yet, because the URL request failed or returned another
                // code, there is nothing to reload, so the URL is fetched again.
                if (webView.getUrl() == null) {
                    loadAccountManagementUrl();
                } else {
                    webView.reload();
                }
                // The flag is cleared right after the load starts, so a page that now loads
                // without error hides the overlay when it finishes.
                loadFailed = false;
                loadingPrompt.setText(R.string.try_bast_loading);
                loadingIcon.setBackgroundResource(R.drawable.icon_loading);
                break;
            default:
                break;
        }
    }

    /**
     * 【加载汇付账户管理的Url】
     */
    private void loadAccountManagementUrl() {
        // The loading dialog is dismissed in the response listener for every code and in the error
        // listener, so it never outlives the request.
        loadingDialog.show();
        NetWorkProxy.getInstance(activity).RequestGet(TAG, NetUrlBean.GET_HUIFU_ACCOUNT_MANAGEMENT, null, RespondHuiFuAccountManagement.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RespondHuiFuAccountManagement) response);
            }

            public void handleResponse(RespondHuiFuAccountManagement respond) {
                if (respond.getCode() == 200) {
                    // On success the message field carries the page URL, not text for the user.
                    String url = respond.getMsg();
                    // Runs before loadUrl with the same URL, so whatever it prepares for that URL
                    // is in place when the page is requested.
                    activity.synCookies(activity, url);
                    webView.loadUrl(url);
                } else if(respond.getCode()==10010){
                    Toast.makeText(activity,respond.getMsg(),Toast.LENGTH_SHORT).show();
                    activity.popBackStack();
                }else if(respond.getCode()==10011){
                    Toast.makeText(activity,respond.getMsg(),Toast.LENGTH_LONG).show();
                    // This code clears the stored session id, then opens the main activity with
                    // type_quit set to 2; other codes only close the loading dialog.
                    SharedPreferenceUtil.putSessionID("");
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("type_quit",2);
                    activity.startActivity(intent);
                }
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Without a URL nothing loads, so the failure overlay is shown directly instead of
                // waiting for onPageFinished.
                loadFailed = true;
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingPrompt.setText("网络不给力，点击刷新再试试");
                loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
            }
        });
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
