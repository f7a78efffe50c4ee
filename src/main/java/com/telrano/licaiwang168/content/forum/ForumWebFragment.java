/*
 * Shows the forum website in an AdvancedWebView. initData configures the view, the JS bridge and a
 * WebViewClient, then requestBbsUrl asks the server which address to open for the page passed in
 * the arguments. When the server returns an address, bbsLoaded is set and the address is loaded;
 * otherwise the error layout appears, and tapping it either reloads or repeats the request. Forum
 * hosts open inside the view and other links go to HuiFuWebViewActivity. Each finished page
 * updates currentUrl and pageTitle for the share dialog. onStart registers a KeyedStack listener
 * that forwards activity results to the WebView.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondBBSUrl;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.AdvancedWebView;
import com.telrano.licaiwang168.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ForumWebFragment extends BaseFragment implements View.OnClickListener, AdvancedWebView.Listener {

    public final static String TAG = ForumWebFragment.class.getSimpleName();

    private MainActivity mainActivity;
    private ProgressBar progressBar;
    private AdvancedWebView webView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private CustomDialog dialog;
    private ImageView shareView;


    /**
     * Set by onReceivedError and read, then cleared, by ForumChromeClient when progress reaches
     * 100.
     */
    private boolean hasError = false; // 判断是否出错
    /**
     * Holds the page address from the arguments so a retry repeats the same request.
     */
    private String failedUrl = "";


    /**
     * Last finished page that was not an attachment; null until a page finishes, and used by every
     * share and copy action.
     */
    private String currentUrl;
    private String pageTitle;

    /**
     * Lets a retry tap choose between reloading the WebView and asking the server for the address
     * again.
     */
    private boolean bbsLoaded = false; //bbs url是否加载成功
    private String shareIconUrl = "http://3g.lending.example/static/images/logo.png";
    /**
     * All four callbacks have empty bodies, so share outcomes are not acted on.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_web, container, false);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) getActivity();
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);

        webView = (AdvancedWebView) view.findViewById(R.id.forum_webview);
        // Set here so progress updates drive the progress bar and the loading and error layouts.
        webView.setWebChromeClient(new ForumChromeClient());

        shareView = (ImageView) view.findViewById(R.id.forum_webview_iv_share);
        shareView.setOnClickListener(this);

        loadingLayout = (LinearLayout) view.findViewById(R.id.webview_ll_loading);
        loadingLayout.setOnClickListener(this);
        errorLayout = (LinearLayout) view.findViewById(R.id.webview_loading_error);
        errorLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {
        dialog = new CustomDialog(mainActivity);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // setLayerType exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Page scripts reach PhotoJsInterface as the global object demo, e.g.
        // demo.androidBBSPhoto(url).
        webView.addJavascriptInterface(new PhotoJsInterface(), "demo");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Webview", "ForumWebFragment=" + url);
                // Returning true stops the WebView's own handling: forum hosts are loaded in this
                // view, and every other URL opens in HuiFuWebViewActivity with an empty title.
                if (isForumHost(url)) { // 论坛url
                    view.loadUrl(url);
                } else { // 外链web
                    HuiFuWebViewActivity.startWebsite(mainActivity, "", url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The literal "?" is escaped for the regex. For
                // ".../forum.php?mod=attachment&aid=5", mod is attachment, so currentUrl keeps its
                // previous value. A URL with no query always becomes currentUrl.
                String[] current = url.split("\\?");
                if (current.length <= 1) {
                    currentUrl = url;
                } else {
                    String[] params = current[1].split("&");
                    Map<String, String> paramMap = new HashMap<>();
                    for (int i = 0; i < params.length; i++) {
                        String[] param = params[i].split("=");
                        // Pairs that do not split into exactly two parts, such as "a" or "a=b=c",
                        // are skipped.
                        if (param.length == 2) paramMap.put(param[0], param[1]);
                    }
                    if (paramMap.get("mod") != null && paramMap.get("mod").equals("attachment")) {
                        //当前页面是图片， 不拿图片地址给share
                    } else {
                        currentUrl = url;
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Recorded so the 100% progress callback leaves the error layout visible.
                hasError = true;
                errorLayout.setVisibility(View.VISIBLE);
                Log.i(TAG,"=====onReceivedError="+hasError);

            }
        });

        // The forum page handed in by the host, or "" for the base address.
        failedUrl = getArguments().getString("bbs_url", "");
        requestBbsUrl(failedUrl);
    }

    /**
     * Uri.parse gives a null host for opaque URIs such as "javascript:void(0)", which are then
     * treated as external.
     */
    static boolean isForumHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Locale.US keeps case folding independent of the device locale. "M.BBS.lending.example"
        // becomes "m.bbs.lending.example" and matches the ".bbs" suffix. "xbbs.lending.example"
        // fails, because the suffix check needs the leading dot.
        host = host.toLowerCase(Locale.US);
        return host.equals("m.lending.example") || host.endsWith(".m.lending.example")
                || host.equals("bbs.lending.example") || host.endsWith(".bbs.lending.example");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends activity results to the WebView. Registered as the last key, replacing the entry
        // of an earlier page, so the host's onActivityResult reaches this page's WebView.
        KeyedStack.getInstance().put(TAG, new FragmentResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                webView.onActivityResult(requestCode, resultCode, data);
            }
        }, true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics time this page between resume and pause
        // under TAG.
        MobclickAgent.onPageStart(TAG);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        webView.onDestroy();

        super.onDestroy();
    }

    /**
     * Empty AdvancedWebView.Listener methods; page state is handled by the WebViewClient and
     * ForumChromeClient set up in this fragment.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                // Steps back through the web history first and leaves the fragment only when there
                // is none.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    mainActivity.popBackStack();
                }
                break;
            case R.id.forum_webview_iv_share:
                showShareDialog();
                break;
            case R.id.webview_ll_loading:
                // Tapping the loading layout restarts the current page.
                webView.reload();
                break;
            case R.id.webview_loading_error: // 加载失败，点击重新加载。
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // Once an address was obtained, reloading is enough; otherwise the server is asked
                // again with the same failedUrl.
                if (bbsLoaded) {
                    webView.reload();
                } else {
                    requestBbsUrl(failedUrl);
                }
                break;
        }
    }

    /**
     * 供网页调用的JS接口：打开大图浏览
     */
    final class PhotoJsInterface {

        @JavascriptInterface
        public void androidBBSPhoto(final String photoUrl) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // An empty URL opens nothing; otherwise the viewer gets a one-item list at
                    // index 0, with the same URL as both full image and thumbnail.
                    if (!TextUtils.isEmpty(photoUrl)) {
                        ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> photoUrls = new ArrayList<>();
                        RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem item = new RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem();
                        item.setFileurl(photoUrl);
                        item.setThumb_fileurl(photoUrl);
                        photoUrls.add(item);
                        Intent intent = new Intent();
                        intent.setClass(mainActivity, PhotoViewPagerActivity.class);
                        intent.putParcelableArrayListExtra("photourls", photoUrls);
                        intent.putExtra("current", 0);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void showShareDialog() {
        // Each call builds a new dialog, so the one created in initData is replaced on first use.
        dialog = new CustomDialog(mainActivity, "acShare");
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_activity_share3, null);
        view.findViewById(R.id.btn_share_to_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // pageTitle and currentUrl may still be null if no page has finished or no title
                // has arrived yet.
                ShareUtils.shareToWechat(mainActivity, pageTitle, currentUrl, shareIconUrl, currentUrl, shareListener);
            }
        });
        view.findViewById(R.id.btn_share_to_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                ShareUtils.shareToWechatMoments(mainActivity, pageTitle, currentUrl, shareIconUrl, currentUrl, shareListener);
            }
        });
        view.findViewById(R.id.btn_share_to_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                ShareUtils.shareToQq(mainActivity, pageTitle, currentUrl, shareIconUrl, currentUrl, shareListener);
            }
        });
        //复制
        view.findViewById(R.id.btn_share_to_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                StringBuilder sb = new StringBuilder();
                sb.append("[url]").append(currentUrl).append("[/url]");
                // Copies currentUrl as it is to the clipboard.
                Helper.copyText(mainActivity, currentUrl);
                showToast("复制成功");
            }
        });
        view.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showBottomCustomDialog(mainActivity, view);
    }

    /**
     * 映射网站是通过请求bbs接口获取
     *
     * @param currentUrl 论坛当前页面  如果为""， 为加载基础地址，成功后需要保存在本地。
     */
    private void requestBbsUrl(final String currentUrl) {
        HashMap<String, String> params = new HashMap<>();
        // An empty url asks the server for the base forum address.
        params.put("url", currentUrl);
        params.put("logtype", "android");
        NetWorkProxy.getInstance(mainActivity).RequestPost(NetUrlBean.POST_BBS_URL, params, RespondBBSUrl.class, new Response.Listener<RespondBBSUrl>() {
            @Override
            public void onResponse(RespondBBSUrl response) {
                // Success needs both code 200 and a non-empty bbsUrl; every other response falls
                // through to the error layout below.
                if (response.getCode() == 200) {
                    String bbsUrl = response.getList().getBbsUrl();
                    if (!TextUtils.isEmpty(bbsUrl)) {
                        bbsLoaded = true;
                        webView.loadUrl(bbsUrl);
                        // Only the base address is saved to preferences, so a deep-page address
                        // never overwrites it.
                        if (TextUtils.isEmpty(currentUrl)) {
                            SharedPreferenceUtil.putBBSUrl(bbsUrl);
                        }
                        return;
                    }
                }
                // Hides the loading layout so only the error layout shows.
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * bbs网站加载进度条
     */
    public class ForumChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100% both loading indicators hide. The error layout hides only if no error was
            // recorded for this load; the flag is then cleared for the next one.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                Log.i(TAG,"=====onProgressChanged="+hasError);
                if(!hasError){
                    errorLayout.setVisibility(View.GONE);
                }
                hasError = false ;

            } else {
                // Shows the bar again when a new load starts after an earlier one finished.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                // Reached only for values below 100, since 100 takes the branch above.
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Keeps the latest title for the share dialog; a later page's title replaces it.
            pageTitle = title;
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }
}
