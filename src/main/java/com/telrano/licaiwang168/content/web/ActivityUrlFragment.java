/*
 * Shows a titled web page inside HuiFuWebViewActivity, taking the title and address from the
 * fragment arguments. onCreateView looks up the header, web view, progress, loading and error
 * views. initData then sets the header title, loads the "url" argument and wires the header's left
 * button to pop the host's back stack.
 */
package com.telrano.licaiwang168.content.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.widget.AHeadView;

/**
 * 通过Url显示Html页面
 */

public class ActivityUrlFragment extends BaseFragment {


    private View loadingView;
    private WebView webView;
    private ProgressBar progressBar;
    private View errorView;
    private AHeadView headView;
    private HuiFuWebViewActivity webViewActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be HuiFuWebViewActivity; attaching to any other activity
        // throws ClassCastException.
        webViewActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_url, container, false);
        headView = (AHeadView) view.findViewById(R.id.web_activity_head);
        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        loadingView = view.findViewById(R.id.webview_ll_loading);
        errorView = view.findViewById(R.id.huifu_loading_error);
        return view;
    }

    @Override
    public void initData() {
        // headView and webView are assigned in onCreateView, so this must run after the view
        // exists.
        initHeader();
        loadArguments();
        initExtras();
        setToolBarListener();
    }

    private void setToolBarListener() {
        headView.setOnToolBarClickListener(new ToolBarClickListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                // Pops one entry off the host's fragment back stack, not the web view history.
                webViewActivity.popBackStack();
            }
        });
    }

    private void loadArguments() {

        Bundle arguments = getArguments();
        String title = null;
        String url = null;
        String urlId = null;
        boolean isAppend = false;
        boolean isShare = false;

        // Without arguments, title stays null and no page is loaded.
        if (arguments != null) {
            title = arguments.getString("title");
            url = arguments.getString("url");
            urlId = arguments.getString("urlId");
            isAppend = arguments.getBoolean("isAppend");
            isShare = arguments.getBoolean("isShare");

        }

        headView.setTxtTitle(title);
        // A null or empty url skips loadUrl, which leaves the web view blank under a title that
        // may itself be null.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    private void initHeader() {

    }

    private void initExtras() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
