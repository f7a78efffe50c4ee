/*
 * Shows an agreement page in a WebView. initData enables JavaScript, sets the header title from
 * the arguments, and asks the server through NetWorkProxy for the agreement address of a borrow
 * id. On success the returned URL is loaded, and ProgressChromeClient drives the progress bar
 * while the page loads. The back button pops the host's back stack, and resume and pause mark the
 * page for analytics under the class's simple name.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;

/**
 * 借款协议：按 "borrow_nid" 取协议地址，在WebView中显示
 */
public class LoanAgreement extends BaseFragment implements View.OnClickListener {
    /**
     * Computed per instance from the runtime class, so a subclass reports its own name to
     * analytics.
     */
    private final String tag = getClass().getSimpleName();
    private View backView;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_agreement, container, false);
        backView = view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // initData reads the view fields that onCreateView assigns, so it has to run after
        // onCreateView.
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setWebChromeClient(new ProgressChromeClient());

        // The tender screens pass "borrow_nid" and "title" (the project name).
        Bundle bundle = getArguments();
        // Requires arguments to be set. If there are none, getArguments returns null and this call
        // throws.
        String title = bundle.getString("title");
        // A missing or empty title falls back to the default agreement title.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.agreement_contract);
        } else {
            titleView.setText(title);
        }
        // A missing borrow_nid arrives as null, and the string concatenation in loadAgreement then
        // appends the text "null" to the URL.
        loadAgreement(bundle.getString("borrow_nid"));
    }

    /**
     * On code 200 the reply's msg is the agreement page URL. Other codes leave the page blank; a
     * network error also shows the request-error toast.
     */
    private void loadAgreement(String nid) {
        // The id is appended to GET_PROTOCAL_VIEW as it is, no request parameters are passed, and
        // the reply is parsed as RespondMsg.
        NetWorkProxy.getInstance(activity).RequestGet(NetUrlBean.GET_PROTOCAL_VIEW + nid, null, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg respond) {
                if (respond.getCode() == 200) {
                    webView.loadUrl(respond.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showRequestError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                // Removes this page from the host activity's stack, returning to the screen that
                // pushed it.
                activity.popBackStack();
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

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only 100 hides the bar; any lower value shows it again with the progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                // Shows the bar again when a new load starts after an earlier load finished and
                // hid it.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
