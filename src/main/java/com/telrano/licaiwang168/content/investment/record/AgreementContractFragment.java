/*
 * Shows an agreement contract page in a WebView for one borrow item. initData reads "borrow_nid"
 * and "title" from the arguments, sets the header and asks the server for the page URL. The Volley
 * callbacks post to the handler, which either loads the returned URL (message 1) or shows the
 * failure prompt (message 3). The loadFailed flag is shared by the handler, the WebViewClient and
 * the refresh click: failures set it, only refresh clears it, and onPageFinished reads it to
 * decide whether the loading overlay stays up. The chrome client shows progress and the loading
 * overlay while a page loads.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;

public class AgreementContractFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Simple class name used both as the log tag and as the analytics page name, so onResume and
     * onPause report the same page.
     */
    private final String tag = getClass().getSimpleName();
    private InvestmentRecordActivity recordActivity;
    private View backView;
    private TextView titleView;
    private View moreView;
    private ImageView refreshButton;
    private WebView webView;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    private ImageView loadingIcon;
    private TextView loadingPrompt;
    /**
     * Page URL from the last successful response; it stays null until message 1 arrives, and the
     * refresh click reads it to choose between reloading the WebView and repeating the URL
     * request.
     */
    private String url;
    /**
     * Set by the handler's message 3 and by onReceivedError, cleared only by the refresh click;
     * while it is true onPageFinished keeps the overlay visible.
     */
    private boolean loadFailed = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not an InvestmentRecordActivity, which
        // is later needed for the network proxy and popBackStack.
        this.recordActivity = (InvestmentRecordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_agreement_contract, container, false);
        backView = inflate.findViewById(R.id.head_rl_back);
        titleView = (TextView) inflate.findViewById(R.id.head_txt_title);
        webView = (WebView) inflate.findViewById(R.id.huifu_name_verified_webview);
        moreView = inflate.findViewById(R.id.head_rl_more);
        refreshButton = (ImageView) inflate.findViewById(R.id.head_ibtn);
        progressBar = (ProgressBar) inflate.findViewById(R.id.webview_progress_bar);
        loadingLayout = (RelativeLayout) inflate.findViewById(R.id.huifu_name_verified_rl_loading_status);
        loadingIcon = (ImageView) inflate.findViewById(R.id.huifu_name_verified_iv_loading_icon);
        loadingPrompt = (TextView) inflate.findViewById(R.id.huifu_name_verified_tv_loading_prompt);
        return inflate;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(this);
        refreshButton.setBackgroundResource(R.drawable.head_icon_refresh);
        String title = null;
        Bundle bundle = getArguments();
        // Without arguments no request is sent and the title falls back to the string resource.
        if (bundle != null) {
            String borrow_nid = bundle.getString("borrow_nid");
            title = bundle.getString("title");
            // Only starts the asynchronous URL request; the page itself is loaded later, when the
            // handler receives message 1.
            loadAgreement(borrow_nid);
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.agreement_contract);
        } else {
            titleView.setText(title);
        }
        // JavaScript is on for the contract page, while zoom and DOM storage are off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.setWebChromeClient(new WebProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result lets the WebView follow links inside the page
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs after a failed load; if an error was recorded the overlay with the
                // failure prompt stays shown, otherwise it is hidden to reveal the page.
                if (loadFailed) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(tag, "errorCode:" + errorCode + ",failingUrl:" + failingUrl);
                // Marks the failure so the following onPageFinished keeps the overlay, and swaps
                // in the failure prompt and icon.
                loadFailed = true;
                progressBar.setVisibility(View.VISIBLE);
                loadingPrompt.setText("网络不给力，点击刷新再试试");
                loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


    }

    private void loadAgreement(String nid) {
        // The borrow id is appended to the base path as is, with no separator added here.
        String url = NetUrlBean.GET_PROTOCAL_VIEW + nid;
        NetWorkProxy.getInstance(recordActivity).RequestGet(url, null, RespondMsg.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((RespondMsg) o);
            }

            public void handleResponse(RespondMsg respond) {
                // Only code 200 leads to a page load. Other codes, like network errors, post
                // message 3, which shows the failure prompt.
                if (respond.getCode() == 200) {
                    // The whole response travels as the message object; case 1 reads its msg field
                    // as the page URL.
                    handler.sendMessage(handler.obtainMessage(1, respond));
                } else {
                    handler.sendMessage(handler.obtainMessage(3));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley failures take the same path as a non-200 code.
                handler.sendMessage(handler.obtainMessage(3));
            }
        });
    }

    /**
     * Handles the messages posted by the request listeners; only what values 1 and 3 have cases,
     * and any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    RespondMsg respond = (RespondMsg) msg.obj;
                    // Kept so a later refresh click reloads this page instead of requesting the
                    // URL again.
                    url = respond.getMsg();
                    webView.loadUrl(url);
                    break;
                case 3:
                    loadFailed = true;
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingPrompt.setText("网络不给力，点击刷新再试试");
                    loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                recordActivity.popBackStack();
                break;
            // The header "more" button carries the refresh icon set in initData and reloads the
            // current page, or repeats the URL request when no page URL has arrived yet.
            case R.id.head_rl_more:
                // Clearing the flag first lets the next onPageFinished hide the overlay if the
                // retry succeeds.
                loadFailed = false;
                if (url == null && getArguments() != null) {
                    loadAgreement(getArguments().getString("borrow_nid"));
                } else {
                    webView.reload();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    public class WebProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 only the progress bar is hidden; the overlay is left for onPageFinished to
            // hide or keep.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                // Brings the overlay back with the loading text and icon, replacing a failure
                // prompt left by an earlier attempt, for example after a refresh click.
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
