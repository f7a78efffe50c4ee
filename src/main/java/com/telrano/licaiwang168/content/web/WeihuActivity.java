/*
 * Shows one web page in a WebView, taking its address from the "url" extra that start puts on the
 * intent. initView sets the layout, finds the WebView and begins loading that URL. initData then
 * turns on settings such as JavaScript and DOM storage, forces software rendering, and installs a
 * client that loads followed links in this same view.
 */
package com.telrano.licaiwang168.content.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

public class WeihuActivity extends BaseActivity {
    private WebView webView;

    /**
     * The "url" key is the only link between start and initView. If the extra is missing,
     * getStringExtra returns null and that null is what reaches loadUrl.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WeihuActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weihu);
        webView = (WebView) findViewById(R.id.weihu_webview);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 启用js,尽量少使用，不安全
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 自动打开窗口
        webSettings.setAllowFileAccess(true);// 启用文件访问
        webSettings.setAppCacheEnabled(true);// 启动缓存
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 缩放到最小可显示的宽度
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);// 启用DOM存储
        webSettings.setSupportZoom(false);// 不启用缩放
        webSettings.setBuiltInZoomControls(false);// 隐藏缩放按钮

        // setLayerType first appeared in API 11, so the check keeps older devices from calling a
        // method they do not have; on newer ones the page is drawn in software rather than by the
        // GPU.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The first two overrides are empty, so only shouldOverrideUrlLoading changes behaviour
        // from the default client.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected int getContentAreaId() {
        // No fragment is added in this activity, so 0 is returned instead of a container id.
        return 0;
    }
}
