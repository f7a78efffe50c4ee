/*
 * Shows a recharge page in a WebView, loading the url passed in the arguments and offering back,
 * forward and refresh buttons plus a progress bar. initData sets the title, configures the WebView
 * with JavaScript on and zoom and DOM storage off, attaches the two clients, then loads the url.
 * ProgressChromeClient drives the progress bar while a page loads, and RechargeWebViewClient
 * updates the back and forward buttons after each page finishes.
 */
package com.telrano.licaiwang168.content.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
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

@SuppressLint("SetJavaScriptEnabled")
public class HuifuRechargeFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleText;
    private RelativeLayout backLayout;
    /**
     * Set both in onAttach and in onCreateView by casting the host; a host other than
     * RechargeActivity throws ClassCastException.
     */
    RechargeActivity activity;
    WebView webView;

    private ProgressBar progressBar;
    /**
     * Package-private, like forwardView, because RechargeWebViewClient enables them from the
     * WebView's history.
     */
    ImageView goBackView;
    ImageView forwardView;
    private ImageView refreshView;

    static final String TAG = HuifuRechargeFragment.class.getSimpleName();

    /**
     * Kept from the arguments so refresh reloads the starting page rather than the current one.
     */
    private String url = null;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RechargeActivity)activity;
    }

    String channelCode = "000";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_huifu_name_verified, container, false);
        activity = (RechargeActivity) getActivity();

        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);

        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        goBackView = (ImageView) view.findViewById(R.id.btn_webview_left);
        goBackView.setOnClickListener(this);
        forwardView = (ImageView) view.findViewById(R.id.btn_webview_right);
        forwardView.setOnClickListener(this);
        refreshView = (ImageView) view.findViewById(R.id.btn_webview_refresh);
        refreshView.setOnClickListener(this);
        
        return view;
    }

    @Override
    public void initData() {
        initEmpty();
        initTitle();
        // The clients are attached before loadInitialUrl, so the first load already drives the
        // progress bar and navigation buttons.
        initWebView();
        loadInitialUrl();
    }

    private void initEmpty() {


    }

    private void initTitle() {
        titleText.setText(R.string.recharge);
        backLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
        backLayout.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new RechargeWebViewClient(this));
    }

    private void loadInitialUrl() {
        Bundle bundle = getArguments();

        // Without arguments nothing is loaded and url stays null.
        if (bundle != null) {
            url = bundle.getString("url");
            webView.loadUrl(url);
        }
    }
 
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                activity.closeKeyboard();
                activity.popBackStack();
                break;
            case R.id.btn_webview_left:
                webView.goBack();
                break;
            case R.id.btn_webview_right:
                webView.goForward();
                break;
            case R.id.btn_webview_refresh:
                // Reloads the url from the arguments, so after following links a refresh returns
                // to the first page.
                webView.loadUrl(url);
                break;
        }
    }
    
    
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 hides the bar; any lower value, e.g. 40, shows the bar again if it was hidden
            // and sets its progress to 40.
            if(newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if(progressBar.getVisibility() == View.GONE){
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Keeps the pages inside this WebView and lets the back and forward buttons follow its history.
     */
    private static class RechargeWebViewClient extends WebViewClient {

        private final HuifuRechargeFragment fragment;

        RechargeWebViewClient(HuifuRechargeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page so the arrows match history; after the first load
            // canGoBack is false, so the back arrow is disabled.
            fragment.goBackView.setEnabled(view.canGoBack());
            fragment.forwardView.setEnabled(view.canGoForward());
        }
    }
}
