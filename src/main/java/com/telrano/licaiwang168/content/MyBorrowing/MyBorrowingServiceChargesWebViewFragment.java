/*
 * Loads a payment URL in a WebView and watches finished pages for a result address. newInstance
 * stores the URL in the arguments, initData reads it back, configures the WebView and starts
 * loading; the chrome client drives the progress bar and the web client toggles a loading overlay.
 * When a finished page's path contains the fee success path, its query parameters become a result
 * bundle for the listener registered under MyBorrowingServiceChargesFragment.TAG, and, when the
 * code parses, this page is popped.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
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
import com.telrano.licaiwang168.listener.FragmentResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class MyBorrowingServiceChargesWebViewFragment extends BaseFragment implements View.OnClickListener {

    private MyBorrowingActivity borrowingActivity;

    // view
    private RelativeLayout backLayout;
    private TextView titleText;
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView loadingText;

    // data
    private String url;

    // flag
    private boolean loadFailed = false;     // 页面资源是否加载失败

    /**
     * The URL travels in the arguments bundle, so it is available again if the fragment is
     * recreated.
     */
    public static MyBorrowingServiceChargesWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        MyBorrowingServiceChargesWebViewFragment fragment = new MyBorrowingServiceChargesWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        borrowingActivity = (MyBorrowingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_borrowing_service_charges_webview, container, false);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        webView = (WebView) view.findViewById(R.id.my_borrowing_service_charges_webview);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.my_borrowing_service_charges_rl_loading_status);
        loadingIcon = (ImageView) view.findViewById(R.id.my_borrowing_service_charges_iv_loading_icon);
        loadingText = (TextView) view.findViewById(R.id.my_borrowing_service_charges_tv_loading_prompt);
        return view;
    }

    @Override
    public void initData() {
        // 获取参数
        Bundle bundle = getArguments();
        // A missing argument falls back to an empty string, which is then passed straight to
        // loadUrl.
        url = bundle.getString("url", "");

        titleText.setText("平台服务费");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        // 添加Webview的设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设为true可支持JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);// 启用或禁止WebView访问文件数据
        webSettings.setAppCacheEnabled(true); // 开启缓存
        webSettings.setUseWideViewPort(true); // 大视图模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true); // 支持本地存储
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 on, the WebView draws with a software layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new PaymentWebViewClient());
        // Both clients are set before loadUrl so the first page already drives the progress bar
        // and overlay.
        webView.loadUrl(url);
    }

    // 显示加载圈
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start shows the overlay; onPageFinished hides it again unless a load
            // error was seen.
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default result lets the WebView load each link itself instead of handing it to
            // another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadFailed) {       // 如果加载失败
                loadingLayout.setVisibility(View.VISIBLE);
            } else {                // 加载成功
                loadingLayout.setVisibility(View.GONE);
            }
            HashMap<String, String> params = new HashMap<>();
            // The URL is split at '?': the part before it is matched against the success path, the
            // part after it is parsed as the result.
            String[] urls = url.split("\\?");
            if (urls[0].contains("/borrow/myborrow/BorrowFeeSuccess")) {
                String[] p = urls.length > 1 ? urls[1].split("&") : new String[0];
                for (int i = 0; i < p.length; i++) {
                    // Example: "code=1&desc=a%20b" yields code "1" and desc "a%20b"; "x=" splits
                    // to one part and "x=y=z" to three, so both are dropped.
                    String[] op = p[i].split("=");
                    if (op.length == 2) {
                        params.put(op[0], op[1]);
                    }
                }
                FragmentResultListener listener = KeyedStack.getInstance().get(MyBorrowingServiceChargesFragment.TAG);
                try {
                    // Integer.decode also accepts forms like "-1" or "0x10"; a missing code gives
                    // a NullPointerException and bad text a NumberFormatException, both caught
                    // below, and then nothing is reported or popped.
                    int code = Integer.decode(params.get("code"));
                    if (code == 0) {
                        // 支付成功
                        if (listener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", Integer.decode(params.get("code")));
                            listener.onFragmentResult(bundle);
                        }
                        // Popped whether or not a listener was found, so the user returns to the
                        // list either way.
                        borrowingActivity.popBackStack();
                    } else {
                        // 支付失败
                        if (listener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", Integer.decode(params.get("code")));
                            // The desc is URL-decoded before the list shows it as a toast; an
                            // absent desc ends in the caught NullPointerException, which skips
                            // both the callback and the pop.
                            bundle.putString("desc", URLDecoder.decode(params.get("desc"), "UTF-8"));
                            listener.onFragmentResult(bundle);
                        }
                        borrowingActivity.popBackStack();
                    }
                } catch (UnsupportedEncodingException | NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load; the overlay is then shown with whatever text and icon it
            // holds.
            handler.cancel();  // 证书有误时不继续加载
            showLoading();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Checked in onPageFinished, which then shows the overlay with the failure text and
            // icon set here; no code here sets the flag back to false.
            loadFailed = true;
            progressBar.setVisibility(View.GONE);
            loadingText.setText("网络不给力，点击刷新再试试");
            loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
            super.onReceivedError(view, errorCode, description, failingUrl);
            hideLoading();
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
    }

    /**
     * webview加载进度的WebChromeClient-进度条
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * At 100 the bar is hidden; below that it is shown again if hidden and set to the new
         * value, so each new load brings it back.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //设置Progress的实时显示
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                // Back pops this page without sending any result to the list.
                borrowingActivity.popBackStack();
                break;
        }
    }
}
