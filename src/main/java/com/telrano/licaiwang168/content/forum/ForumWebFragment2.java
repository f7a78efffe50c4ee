/*
 * Shows the forum inside ForumActivity in an AdvancedWebView. initData sets up the WebView and
 * sends the URL from newInstance to a server endpoint, which returns the address that is actually
 * loaded. The page title and the last URL that is not an attachment download are kept for the
 * share dialog. The loading, progress and error overlays are switched by ProgressChromeClient's
 * progress callback, which works with the loadError flag that the WebViewClient's error callback
 * sets. A JavaScript bridge lets the page open an image viewer or close the fragment, and it can
 * pass a result code through resultHandler to the forum home fragment.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondBBSUrl;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.AdvancedWebView;
import com.telrano.licaiwang168.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumWebFragment2 extends BaseFragment implements View.OnClickListener, AdvancedWebView.Listener {

    /**
     * Used as the KeyedStack key for activity results and as the page name in the analytics start
     * and end calls.
     */
    public final static String TAG = ForumWebFragment2.class.getSimpleName();

    private ProgressBar progressBar;
    private AdvancedWebView webView;
    private ImageView shareButton;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;

    private ForumActivity forumActivity;

    private CustomDialog dialog;

    /**
     * Last URL that finished loading, skipping attachment downloads; the share and copy actions
     * read it. It is null until a page finishes.
     */
    private String currentUrl;
    private String pageTitle;

    /**
     * Replaced in initData by the value stored under "bbs_url", or "" if that key is missing.
     */
    private String bbsUrl = "";

    /**
     * Set once the server returned a non-empty address and it was loaded; after that, the error
     * overlay's retry reloads the page instead of asking the server again.
     */
    private boolean bbsUrlLoaded = false;

    /**
     * The URL goes into the fragment arguments, so it survives when the fragment is recreated;
     * initData reads it back.
     */
    public static ForumWebFragment2 newInstance(String bbsUrl) {
        ForumWebFragment2 fragment = new ForumWebFragment2();
        Bundle args = new Bundle();
        args.putString("bbs_url", bbsUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_web, container, false);

        // The host activity must be a ForumActivity, or this cast throws. Its popBackStack is what
        // closes this fragment.
        forumActivity = (ForumActivity) getActivity();

        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);

        webView = (AdvancedWebView) view.findViewById(R.id.forum_webview);
        webView.setWebChromeClient(new ProgressChromeClient());

        shareButton = (ImageView) view.findViewById(R.id.forum_webview_iv_share);
        shareButton.setOnClickListener(this);

        loadingLayout = (LinearLayout) view.findViewById(R.id.webview_ll_loading);
        loadingLayout.setOnClickListener(this);

        errorLayout = (LinearLayout) view.findViewById(R.id.webview_loading_error);
        errorLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {

        bbsUrl = getArguments().getString("bbs_url", "");

        dialog = new CustomDialog(forumActivity);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // Page scripts can call the ForumJsInterface methods as members of the global object
        // "demo", for example demo.androidReturnForumHome().
        webView.addJavascriptInterface(new ForumJsInterface(), "demo");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Webview", "ForumWebFragment=" + url);
                // URLs that ForumWebFragment.isForumHost rejects open in HuiFuWebViewActivity with
                // an empty title; forum URLs load in this WebView. Both branches return true, so
                // the WebView never follows a link on its own.
                if (!ForumWebFragment.isForumHost(url)) { // 外链web
                    HuiFuWebViewActivity.startWebsite(forumActivity, "", url);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only query pairs that split into exactly two parts are kept, so "a" and "a=b=c"
                // are dropped. For example, "forum.php?mod=attachment&aid=5" maps mod to
                // "attachment", so currentUrl keeps the previous page. A URL without "?" always
                // becomes currentUrl.
                String[] splitString = url.split("\\?");
                if (splitString.length <= 1) {
                    currentUrl = url;
                } else {
                    String[] params = splitString[1].split("&");
                    HashMap<String, String> map = new HashMap<>();
                    for (int i = 0; i < params.length; i++) {
                        String[] split = params[i].split("=");
                        if (split.length == 2)
                            map.put(split[0], split[1]);
                    }
                    // 下载附件时当前url不变
                    if (map.get("mod") == null || !map.get("mod").equals("attachment")) {
                        currentUrl = url;
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // loadError stays true until progress next reaches 100, which stops
                // ProgressChromeClient from hiding the error overlay.
                loadError = true;
                errorLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "=====onReceivedError=" + loadError);
            }
        });

        // Because the suffix is always appended, the url that loadBbsUrl receives here is never
        // empty. So this call never stores the returned address in preferences.
        loadBbsUrl(bbsUrl + "&fromlin=1");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered again on every start, so activity results that are routed through KeyedStack
        // under TAG reach the AdvancedWebView.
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
        // The WebView is torn down before the fragment's own destroy runs.
        webView.onDestroy();
        super.onDestroy();

    }

    /**
     * These AdvancedWebView.Listener callbacks do nothing; page state is tracked by the
     * WebViewClient and ProgressChromeClient set in this class.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                // Back goes through the WebView history first, and pops the fragment only when
                // there is no earlier page.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }

                forumActivity.popBackStack();
                break;
            case R.id.forum_webview_iv_share:
                showShareDialog();
                break;
            case R.id.webview_ll_loading:
                webView.reload();
                break;
            case R.id.webview_loading_error:
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);

                // A retry reloads the page if the server already sent an address. Otherwise it
                // asks the server again with the plain bbsUrl, without initData's "&fromlin=1"
                // suffix, so an empty bbsUrl then sends an empty url.
                if (bbsUrlLoaded) {
                    webView.reload();
                } else {
                    loadBbsUrl(bbsUrl);
                }
                break;
        }
    }

    /**
     * The same logo image goes with every share target.
     */
    private String logoUrl = "http://m.forum.example/static/images/logo.png";

    private void showShareDialog() {
        // A new dialog is built on every tap and replaces the one made in initData, so each
        // handler below dismisses the dialog it belongs to.
        dialog = new CustomDialog(forumActivity, "acShare");
        View dialogView = LayoutInflater.from(forumActivity).inflate(R.layout.dialog_activity_share3, null);
        dialogView.findViewById(R.id.btn_share_to_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // pageTitle and currentUrl are read when the button is tapped, so the share
                // describes the page shown at that moment; currentUrl fills two of the parameters.
                ShareUtils.shareToWechat(forumActivity, pageTitle,
                        currentUrl, logoUrl, currentUrl, shareListener);
            }
        });
        dialogView.findViewById(R.id.btn_share_to_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                ShareUtils.shareToWechatMoments(forumActivity, pageTitle,
                        currentUrl, logoUrl, currentUrl, shareListener);
            }
        });
        dialogView.findViewById(R.id.btn_share_to_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                ShareUtils.shareToQq(forumActivity, pageTitle, currentUrl,
                        logoUrl, currentUrl, shareListener);
            }
        });
        dialogView.findViewById(R.id.btn_share_to_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                String text = "[url]" + currentUrl + "[/url]";
                // Only currentUrl itself goes to the clipboard, and a toast confirms the copy.
                Helper.copyText(forumActivity, currentUrl);
                showToast("复制成功");
            }
        });
        dialogView.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showBottomCustomDialog(forumActivity, dialogView);
    }

    /**
     * WebView calls these methods on its own background thread. The return methods therefore post
     * to the main looper before they touch the activity or resultHandler.
     */
    final class ForumJsInterface {

        @JavascriptInterface
        public void androidBBSPhoto(final String str) {
            new Handler().post(new Runnable() {
                public void run() {
                    
                    if (!TextUtils.isEmpty(str)) {
                        
                        ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> imglist = new ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem>();
                        RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem imglistItem = new RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem();
                        imglistItem.setFileurl(str);
                        imglistItem.setThumb_fileurl(str);
                        imglist.add(imglistItem);
                        Intent intent = new Intent();
                        intent.setClass(forumActivity, PhotoViewPagerActivity.class);
                        intent.putParcelableArrayListExtra("photourls", imglist);
                        intent.putExtra("current", 0);
                        startActivity(intent);
                    }
                }
            });
        }

        @JavascriptInterface
        public void androidReturnForumHome() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    forumActivity.popBackStack();
                }
            });
        }

        @JavascriptInterface
        public void androidReturnForumHome(final int body) {
            Log.i("body", "body=" + body);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    resultHandler.sendEmptyMessage(body);
                    forumActivity.popBackStack();
                }
            });
        }
    }

    // Passes the code sent by the page on to the forum home fragment
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(ForumHomeFragment.TAG);
            if (fragmentResultListener != null) {
                Bundle bundle = new Bundle();
                // Code 1 becomes type 3 and code 2 becomes type 4. Any other code still calls
                // onFragmentResult, but with an empty bundle, and nothing is sent if no listener
                // is registered under ForumHomeFragment.TAG.
                if (msg.what == 1) {
                    bundle.putInt("type", 3);
                } else if (msg.what == 2) {
                    bundle.putInt("type", 4);
                }
                fragmentResultListener.onFragmentResult(bundle);

            }
        }
    };

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar and the loading overlay hide. The error overlay hides only if no
            // error was reported during this load, and then loadError resets. Example: a failed
            // load sets loadError, progress reaches 100, the error overlay stays, and the flag is
            // false again for the next load.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                Log.i(TAG, "=====onProgressChanged=" + loadError);
                if (!loadError) {
                    errorLayout.setVisibility(View.GONE);
                }
                loadError = false;
            } else {
                // Below 100, the bar is shown again if an earlier finished load hid it, and the
                // loading overlay covers the page until the load ends.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is saved only for the share dialog; nothing here shows it on screen.
            pageTitle = title;
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

    }

    /**
     * Passed to every share call, but all its callbacks are empty, so success, failure and cancel
     * are ignored.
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

    /**
     * Shared by the two web clients: onReceivedError sets it, and onProgressChanged reads it and
     * clears it at 100.
     */
    private boolean loadError = false;

    /**
     * Posts url with logtype "android" to the BBS URL endpoint. Only code 200 with a non-empty
     * bbsUrl in the response loads a page and sets bbsUrlLoaded.
     */
    private void loadBbsUrl(final String url) {

        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("logtype", "android");

        NetWorkProxy.getInstance(forumActivity).RequestPost(NetUrlBean.POST_BBS_URL, map, RespondBBSUrl.class,
                new Response.Listener<RespondBBSUrl>() {
                    @Override
                    public void onResponse(RespondBBSUrl respond) {
                        if (respond.getCode() == 200) {
                            String tempBbsUrl = respond.getList().getBbsUrl();
                            if (!TextUtils.isEmpty(tempBbsUrl)) {
                                bbsUrlLoaded = true;
                                webView.loadUrl(tempBbsUrl);

                                // The address is stored only when url is empty. In this class that
                                // happens only on a retry with an empty bbsUrl.
                                if (TextUtils.isEmpty(url)) {
                                    SharedPreferenceUtil.putBBSUrl(tempBbsUrl);
                                }
                                return;
                            }
                        }
                        // A code other than 200, or an empty address, hides the loading overlay
                        // and shows the error overlay; the return above skips this for a good
                        // response.
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure shows the error overlay but does not hide the loading
                        // overlay.
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }
}
