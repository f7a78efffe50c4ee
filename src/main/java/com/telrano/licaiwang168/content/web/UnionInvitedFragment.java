/*
 * Shows a web page inside HuiFuWebViewActivity, with a header (back, title, a refresh-or-more
 * button), a loading overlay, an error view and a progress bar, and lets the page call native
 * screens and sharing through a JavaScript bridge named "demo". onAttach stores the host and
 * registers a broadcast receiver; initData then builds the dialog, configures the WebView, reads
 * the arguments and wires listeners; onStart loads the address. Share content is fetched by item
 * id and cached in shareData, and shareRequested links a pending fetch to opening the share dialog
 * once the response arrives. Bridge calls that touch the UI are posted to handler so they run on
 * the main thread.
 */
package com.telrano.licaiwang168.content.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.experience.ExperienceActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTireProjectActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.login.RegisterActivity;
import com.telrano.licaiwang168.content.profit.ProfitActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.withdrawal.WithdrawalActivity;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.net.bean.respond.RespondShare;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * Handles header clicks itself. All other state lives in fields that the WebView callbacks, the
 * bridge and the dialogs read and write.
 */
public class UnionInvitedFragment extends BaseFragment implements OnClickListener{

    private View backView;

    private TextView titleView;

    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Address loaded in onStart. A message with what 200 on handler replaces it.
     */
    private String url;

    private String title;

    /**
     * 自定义对话框
     */
    private CustomDialog shareDialog;

    /**
     * 是否附加参数
     */
    private boolean isAppend;

    private View moreView;

    private ImageView headButton;
    /**
     * From the "isShare" argument. It decides whether the more button opens the popup or reloads
     * the page, whether the share icon is shown, and whether the page title always overrides the
     * header.
     */
    private boolean isShare;
    // true显示全部分享平台
    private boolean fullShareMenu = true;

    /**
     * 加载状态：1正常，2加载出错
     */
    private int pageState;

    private View loadingView;

    private View errorView;

    /**
     * From the "id" argument, defaulting to "". An empty value or "0" makes requestShareData
     * refuse to fetch.
     */
    private String itemId;

    /**
     * 异步分享数据
     */
    private RespondShare shareData;

    /**
     * 更多视图
     */
    private PopupWindow morePopupWindow;

    /**
     * Session parameters are added in onStart only when this is "experience" and isAppend is set.
     */
    private String urlType;
    /**
     * 判断分享的是否是微信，微信分享添加推荐码
     */
    private boolean isWeixinShare = false;
    /**
     * 宿主Activity
     */
    private HuiFuWebViewActivity hostActivity;

    private String successUrl;

    private LoadingDialog loadingDialog;

    /**
     * From "isUrlTitle", default true. When false, page titles never reach the header.
     */
    private boolean useUrlTitle = true;
    // 实名验证的Dialog。

    private CustomDialog invitedDialog;

    // 分享数据返回后是否打开分享对话框
    private boolean shareRequested;
    /**
     * The cast requires the host to be a HuiFuWebViewActivity; any other activity throws
     * ClassCastException here. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Registering before the cast means the receiver is already registered if the cast fails.
        registerUmengReceiver(activity);
        this.hostActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing attachToRoot false lets the fragment manager attach the returned view itself.
        View root = inflater.inflate(R.layout.fragment_web_url, container, false);

        backView = root.findViewById(R.id.head_rl_back);
        titleView = (TextView) root.findViewById(R.id.head_txt_title);
        webView = (WebView) root.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) root.findViewById(R.id.webview_progress_bar);
        moreView = root.findViewById(R.id.head_rl_more);
        headButton = (ImageView) root.findViewById(R.id.head_ibtn);
        loadingView = root.findViewById(R.id.webview_ll_loading);
        errorView = root.findViewById(R.id.huifu_loading_error);

        return root;
    }

    /**
     * The order matters. hostActivity and the dialog must exist before readArguments can start a
     * share fetch, and the WebView must be configured before onStart loads anything.
     */
    @Override
    public void initData() {
        initLoadingDialog();
        initWebSettings();
        readArguments();
        setupListeners();
    }

    /**
     * Resets the page to the normal state and tells the host which fragment is current, besides
     * building the loading dialog.
     */
    private void initLoadingDialog() {
        pageState = 1;
        hostActivity.setCurrentFragment(this);

        loadingDialog = new LoadingDialog(hostActivity, R.style.loading);
    }

    /**
     * With no arguments, url, title and itemId stay null. TextUtils.isEmpty treats the null itemId
     * as empty, so no fetch starts.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            isAppend = args.getBoolean("isAppend");
            urlType = args.getString("urlType");
            isShare = args.getBoolean("isShare");
            itemId = args.getString("id", "");
            title = args.getString("title");
            useUrlTitle = args.getBoolean("isUrlTitle", true);

            titleView.setText(title);
        }

        // Prefetches share data in the background so a later share tap can open the dialog at
        // once. shareRequested is false here, so the response only caches the data.
        if (!TextUtils.isEmpty(itemId)) {
            requestShareData();
        }
    }

    /**
     * 为URL添加session参数
     *
     * @param url URL
     * @return 添加session参数后的新URL
     */
    private String appendSessionParams(String url) {
        // Chooses "?" or "&" by whether a query already exists. Example: "page" becomes
        // "page?sessid=S&logtype=andior", and "page?a=1" becomes
        // "page?a=1&sessid=S&logtype=andior", where S is the stored session id. Null or empty
        // input is returned as is.
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("?") == -1) {
                url += "?sessid=" + SharedPreferenceUtil.getSessionID() + "&logtype=andior";
            } else {
                url += "&sessid=" + SharedPreferenceUtil.getSessionID() + "&logtype=andior";
            }
        }
        return url;
    }

    /**
     * Runs each time the fragment becomes visible, so returning to it loads the address again from
     * scratch.
     */
    @Override
    public void onStart() {
        super.onStart();

        String targetUrl = url;

        // Only this case swaps the refresh icon for the share icon and adds session parameters.
        // All other pages load url unchanged.
        if (isAppend && "experience".equals(urlType)) {
            if (isShare) {
                headButton.setBackgroundResource(R.drawable.web_head_share);
            }

            targetUrl = appendSessionParams(targetUrl);
        }

        webView.loadUrl(targetUrl);
    }

    private void setupListeners() {
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        // Drives the overlay and error views from page events, with pageState recording whether
        // the last load failed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the keyboard after each finished load, in case a field on the previous
                // page had opened it.
                hideLoading();
                hostActivity.closeKeyboard();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                // A new load after a failure clears the error view and returns to the normal
                // state.
                if (pageState == 2) {
                    hideError();
                    pageState = 1;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page from loading over the bad certificate. The error view
                // is then shown and the state marked as failed.
                handler.cancel();
                hideLoading();
                showError();
                pageState = 2;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Unlike the SSL branch, this does not hide the overlay; it sets the failed state
                // so the next page start clears the error view.
                showError();
                pageState = 2;
            }

        });
    }

    /**
     * Makes all three header controls visible, with refresh as the default icon. onStart may
     * replace it with the share icon.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        headButton.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        headButton.setBackgroundResource(R.drawable.head_icon_refresh);

        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the page to call the "demo" bridge, DOM storage and database
        // for pages that keep data in the browser.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.addJavascriptInterface(new JsBridge(), "demo");

        // The chrome client feeds the progress bar and header title. Downloads are handed to other
        // apps through WebDownloadListener.
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setDownloadListener(new WebDownloadListener());
    }

    /**
     * Listens only for "action_umeng_message". Matching broadcasts are handled by umengReceiver.
     */
    private void registerUmengReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_umeng_message");

        Helper.registerAppReceiver(activity, umengReceiver, intentFilter);
    }

    /**
     * Loads the "url" extra of a matching broadcast into the WebView. Broadcasts without extras,
     * or with an empty or missing "url", are ignored.
     */
    private BroadcastReceiver umengReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_umeng_message")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String u = bundle.getString("url");
                    if (!TextUtils.isEmpty(u)) {
                        webView.loadUrl(u);
                    }
                }
            }
        }
    };

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @JavascriptInterface
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Back pops the host's back stack. More opens the popup on shareable pages and reloads the
        // page on all others.
        switch (id) {
            case R.id.head_rl_back:
                hostActivity.popBackStack();
                break;
            case R.id.head_rl_more:
                if (isShare) {
                    // toggleMorePopup either builds a new window or dismisses the existing one,
                    // and the window is then dropped below the tapped button in both cases.
                    toggleMorePopup();
                    morePopupWindow.showAsDropDown(v, 0, 0);
                } else {
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup with share and refresh items. The window is focusable and given a
     * background drawable so touches outside it close it.
     */
    @SuppressLint("InflateParams")
    private void createMorePopup() {
        // 获取LayoutInflater实例
        LayoutInflater layoutInflater = hostActivity.getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.fragment_popwindow, null, false);
        // 创建PopupWindow实例,宽高自适应
        morePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopupWindow.setAnimationStyle(R.style.dialog_animation);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the popup's root view close it. Returning false leaves the
                // event unconsumed.
                dismissMorePopup();
                return false;
            }
        });
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setFocusable(true);
        popupView.findViewById(R.id.popwindow_ll_share).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissMorePopup();
                // The popup always asks for the full platform menu, unlike the bridge's WeChat
                // share, which asks for the WeChat-only one.
                fullShareMenu = true;
                // Without cached data, the loading dialog is shown and the fetch's response opens
                // the share dialog, because shareRequested is set first.
                if (shareData == null) {
                    showLoadingDialog();
                    shareRequested = true;
                    requestShareData();
                } else {
                    showShareDialog();
                }

            }
        });

        popupView.findViewById(R.id.popwindow_ll_refresh).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissMorePopup();
                webView.reload();
            }
        });

    }

    // 显示实名验证的Dialog。
    @SuppressLint("InflateParams")
    private void showRealnameDialog() {

        invitedDialog = new CustomDialog(hostActivity, "invited");
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_url_activity, null);
        invitedDialog.setContentView(view);
        view.findViewById(R.id.url_activity_btn_authentication).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                invitedDialog.dismisDialog();
                Intent intent = new Intent(hostActivity, SafetyCertificationActivity.class);
                hostActivity.startActivity(intent);
            }
        });

        view.findViewById(R.id.url_share_img_close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                invitedDialog.dismisDialog();
            }
        });

        invitedDialog.showBottomCustomDialog(hostActivity, view);

    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // Does nothing until initLoadingDialog has built the dialog.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 异步加载分享数据
     */
    private void requestShareData() {
        // An empty id or "0" shows a retry toast and closes any loading dialog without sending a
        // request.
        if (TextUtils.isEmpty(itemId) || "0".equals(itemId)) {
            showToastRes(R.string.loading_failure_repeat);
            dismissLoadingDialog();
            return;
        }
        // The id is appended directly to the endpoint, so id "15" requests GET_SHARE followed by
        // "15".
        String target = NetUrlBean.GET_SHARE + itemId;
        NetWorkProxy.getInstance(hostActivity).RequestGet("UrlFragment", target, null, RespondShare.class,
                new Response.Listener<RespondShare>() {
                    @Override
                    public void onResponse(RespondShare response) {
                        // Only a response that saveShareData accepts can open the dialog. Clearing
                        // the flag afterwards stops a later prefetch from opening it unasked.
                        dismissLoadingDialog();
                        saveShareData(response);
                        if (shareRequested && shareData != null) {
                            showShareDialog();
                        }
                        shareRequested = false;
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        // A failed request also clears the pending flag, so the next success only
                        // caches data.
                        shareRequested = false;
                        Logg.e("UrlFragment", error.getMessage(), error);
                    }

                });
    }

    /**
     * 保存分享数据
     *
     * @param result 分享数据
     */
    private void saveShareData(RespondShare result) {
        // Only code 200 replaces the cache. Any other result, including null, keeps the previous
        // shareData (possibly null) and shows a toast.
        if (result != null && result.getCode() == 200) {
            shareData = result;
        } else {
            showToast("加载失败，请重新获取数据");
        }

    }

    /**
     * The reference is cleared only when the window was showing, so the next toggle builds a new
     * one.
     */
    private void dismissMorePopup() {
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
            morePopupWindow = null;
        }
    }

    private void toggleMorePopup() {
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        } else {
            createMorePopup();
        }
    }

    @SuppressLint("InflateParams")
    private void showShareDialog() {
        // Any earlier share dialog is closed so that only one is shown at a time.
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }

        shareDialog = new CustomDialog(hostActivity, "acShare");
        View shareView;
        // fullShareMenu picks the layout: true gives Weibo, QQ, the WeChat items and cancel; false
        // gives only the WeChat items and a close button. Both layouts must contain the two WeChat
        // ids, since those lookups are used without a check.
        if (fullShareMenu) {// 显示所有平台的分享
            shareView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_activity_share2, null);

            shareView.findViewById(R.id.dialog_activity_share_ll_sina_weibo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("请稍后...");
                    isWeixinShare = false;
                    shareDialog.dismissDialog();
                    // 微博
                    String title = shareData.getWeibo().getTitle();
                    String friend = shareData.getWeibo().getFriend();
                    String image = shareData.getWeibo().getImg();
                    String targetUrl = shareData.getWeibo().getUrl();
                    // Remembers the success address of the platform last chosen.
                    successUrl = shareData.getWeibo().getSuccess_url();
                    ShareUtils.shareToWeibo(hostActivity, title, friend, image, targetUrl, shareListener);
                }
            });

            shareView.findViewById(R.id.dialog_activity_share_ll_qq).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("请稍后...");
                    shareDialog.dismissDialog();
                    isWeixinShare = false;
                    // QQ分享
                    String title = shareData.getQq().getTitle();
                    String friend = shareData.getQq().getFriend();
                    String image = shareData.getQq().getImg();
                    String targetUrl = shareData.getQq().getUrl();
                    successUrl = shareData.getQq().getSuccess_url();
                    ShareUtils.shareToQq(hostActivity, title, friend, image, targetUrl, shareListener);
                }
            });

            shareView.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareDialog.dismissDialog();
                }
            });
        } else {// 只显示微信分享
            shareView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_url_share, null);
            shareView.findViewById(R.id.url_share_img_close).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareDialog.dismisDialog();

                }
            });
        }

        shareView.findViewById(R.id.dialog_activity_share_ll_wechat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("请稍后...");
                shareDialog.dismissDialog();

                isWeixinShare = true;
                // 微信
                String title = shareData.getWeixin().getTitle();
                String friend = shareData.getWeixin().getFriend();
                String image = shareData.getWeixin().getImg();
                String targetUrl = shareData.getWeixin().getUrl();
                // The invited code is appended with "&", so a share URL "page?id=1" with code C
                // becomes "page?id=1&invited_code=C".
                targetUrl += "&invited_code=" + SharedPreferenceUtil.getInvitedCode();
                successUrl = shareData.getWeixin().getSuccess_url();
                ShareUtils.shareToWechat(hostActivity, title, friend, image, targetUrl, shareListener);
            }
        });

        shareView.findViewById(R.id.dialog_activity_share_ll_wechat_moments).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("请稍后...");
                shareDialog.dismissDialog();

                isWeixinShare = true;
                // 朋友圈分享
                String title = shareData.getWeixin().getTitle();
                // Moments uses getFriends, while the chat share uses getFriend, so each can carry
                // its own text.
                String friends = shareData.getWeixin().getFriends();
                String image = shareData.getWeixin().getImg();
                String targetUrl = shareData.getWeixin().getUrl();
                targetUrl += "&invited_code=" + SharedPreferenceUtil.getInvitedCode();
                successUrl = shareData.getWeixin().getSuccess_url();
                ShareUtils.shareToWechatMoments(hostActivity, title, friends, image, targetUrl, shareListener);
            }
        });

        shareDialog.showBottomCustomDialog(hostActivity, shareView);
    }

    // 分享的逻辑代码
    private void shareByPlatform(String platform, String title, String friends, String image, String targetUrl) {

        showToast("请稍后...");
        switch (platform) {
            case "qq":
                ShareUtils.shareToQq(hostActivity, title, friends, image, targetUrl, shareListener);
                break;
            case "wx":
                ShareUtils.shareToWechat(hostActivity, title, friends, image, targetUrl, shareListener);
                break;
            case "py":
                ShareUtils.shareToWechatMoments(hostActivity, title, friends, image, targetUrl, shareListener);
                break;
        }
    }

    /**
     * The "type" extra of 3 is the same value the bridge's login call passes to LoginActivity.
     */
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.setClass(hostActivity, LoginActivity.class);
        hostActivity.startActivity(intent);
    }

    /**
     * Methods exposed to page scripts as window.demo. WebView calls them on a background thread,
     * so those that open screens post to handler. andiordTiYan and andiordTiYanActivity start
     * activities directly, and androidIsLogin answers at once.
     */
    final class JsBridge {
        @JavascriptInterface
        public void androidLogin() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Opens login only when no session exists. If the user is already logged in,
                    // the call does nothing.
                    if (SystemUtils.isSessionEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 3);
                        intent.setClass(hostActivity, LoginActivity.class);
                        hostActivity.startActivity(intent);
                    }
                }
            });

        }

        @JavascriptInterface
        public void androidRegistered() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses getActivity() rather than hostActivity, so it depends on the fragment
                    // still being attached when the runnable runs.
                    RegisterActivity.start(getActivity());
                }
            });
        }

        @JavascriptInterface
        public void androidInvestment() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes tab_flag 1 through onFragmentResult to the entry KeyedStack returns
                    // for "MainActivity", then brings MainActivity forward with type_quit 3.
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab_flag", 1);
                    KeyedStack.getInstance().get("MainActivity")
                            .onFragmentResult(bundle);
                    Intent intent = new Intent(hostActivity, MainActivity.class);
                    intent.putExtra("type_quit", 3);
                    hostActivity.startActivity(intent);
                }
            });
        }

        // 邀请有礼
        @JavascriptInterface
        public void androidInvitend() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A stored session id opens the invite screen; otherwise gotoLogin sends the
                    // user to log in. The red bag and borrow calls use the same check.
                    if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        Intent intent = new Intent(hostActivity, InvitedActivity.class);
                        hostActivity.startActivity(intent);
                    } else {
                        gotoLogin();
                    }
                }
            });
        }

        // 红包
        @JavascriptInterface
        public void androidRedbag() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        Bundle bundle = new Bundle();
                        RedBagActivity.start(hostActivity, bundle);
                    } else {
                        gotoLogin();
                    }
                }
            });
        }

        // 立即投资
        @JavascriptInterface
        public void androidBorrow(String borrowNid) {
            // Copied into a final local so the posted runnable can capture it.
            final String nid = borrowNid;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(hostActivity, InvestmentProjectInformationActivity.class);
                        // The project id and isClaims false go into a nested Bundle under the
                        // "bundle" extra.
                        bundle.putString("borrow_nid", nid);
                        bundle.putBoolean("isClaims", false);
                        intent.putExtra("bundle", bundle);
                        hostActivity.startActivity(intent);
                    } else {
                        gotoLogin();
                    }
                }
            });
        }

        // 是否登陆
        @JavascriptInterface
        public boolean androidIsLogin() {
            // Despite its name, empty is true when a session exists, so the page receives true for
            // a logged-in user.
            boolean empty = !SystemUtils.isSessionEmpty();
            return empty;
        }

        // 引导实名验证
        @JavascriptInterface
        public void andiordRealname() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is shown only when the stored real-name status is false.
                    if (!SharedPreferenceUtil.getUserRealNameStatus()) {

                        showRealnameDialog();
                    }
                }
            });
        }

        // 微信分享
        @JavascriptInterface
        public void andiordShareWeiXin() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Selects the WeChat-only layout. Unlike the popup's share item, a missing
                    // cache fetches without showing the loading dialog, and the dialog opens when
                    // the response arrives.
                    fullShareMenu = false;
                    // 微信
                    isWeixinShare = true;
                    if (shareData == null) {
                        shareRequested = true;
                        requestShareData();
                    } else {
                        showShareDialog();
                    }
                }
            });

        }

        // 体验新手
        @JavascriptInterface
        public void andiordTiYan(String experienceUrl) {
            // Opens the page under the fixed title "我的体验金"; an empty address is ignored.
            if (!TextUtils.isEmpty(experienceUrl)) {
                HuiFuWebViewActivity.startWebsite(hostActivity, "我的体验金", experienceUrl);
            }
        }
        
        // 打开体验活动页面：typeFlag为"1"时使用带分享的模板，flagA、flagB为"1"时为true
        @JavascriptInterface
        public void andiordTiYanActivity(String title , String url,String typeFlag,String flagA ,String flagB,String pageId){
            final String title1 = title;
            final String url1 = url;
            final String typeFlag1 = typeFlag;
            final String flagA1 = flagA;
            final String flagB1 = flagB;
            final String pageId2 = pageId;
            
            // Each flag is true only for the exact string "1". For example, typeFlag "1", flagA
            // "0" and flagB "1" open a shareable page with no share button and with the login flag
            // set.
            boolean isShareTemplate = "1".equals(typeFlag1);
            boolean isShareBtn = "1".equals(flagA1);
            boolean isLogin = "1".equals(flagB1);

            // An empty address is ignored. Without the share template, the page opens as a plain
            // website with the given title.
            if (!TextUtils.isEmpty(url1)) {
                if (!isShareTemplate) {
                    HuiFuWebViewActivity.startWebsite(hostActivity, title1, url1);
                } else {// 活动 带分享的
                    // Shareable pages are opened with urlType "experience" and the page id.
                    HuiFuWebViewActivity.startSharablePageWithId(hostActivity, title1, url1, "experience", isShareBtn, isLogin,
                            pageId2);
                }
            }
        }
        
        // 充值-androidRecharge
        @JavascriptInterface
        public void androidRecharge() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Recharge, withdrawal and profit are opened with an empty Bundle.
                    Bundle bundle = new Bundle();
                    RechargeActivity.launch(hostActivity, bundle);
                }
            });
        }
        //  提现-androidWithdrawal
        @JavascriptInterface
        public void androidWithdrawal() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    WithdrawalActivity.start(hostActivity, bundle);
                }
            });
        }
        
        @JavascriptInterface
        public void androidExperience() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(hostActivity, ExperienceActivity.class);
                    hostActivity.startActivity(intent);
                }
            });
        }
        
        //  待收金额-androidWaitProfit
        @JavascriptInterface
        public void androidWaitProfit() {
            Toast.makeText(hostActivity, "androidWaitProfit", Toast.LENGTH_SHORT).show();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    ProfitActivity.start(hostActivity, bundle);
                }
            });
        }   
        
        // 累计赚金额-我的收益
        @JavascriptInterface
        public void androidCumulativeAssets(String ljsy, String lxsy,String redbag) {
            // Copied into final locals so the runnable can capture them.
            final String lSy = ljsy;
            final String lsJr = lxsy;
            final String mLsRedBag = redbag;
            
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The "page" key names the fragment ProfitActivity should show. The three
                    // totals reach it as a serialized RespondAccount under "account".
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "AccumulatedEarningsFragment");
                    RespondAccount responseAccount = new RespondAccount();
                    responseAccount.setLjsy(lSy);
                    responseAccount.setLxsy(lsJr);
                    responseAccount.setRedbag(mLsRedBag);
                    bundle.putSerializable("account", responseAccount);
                    ProfitActivity.start(hostActivity, bundle);
                }
            });
        }   
        
        // 分享(wx，py，qq)
        @JavascriptInterface
        public void androidShareInvited(String platform, String title, String friends, String image, String targetUrl) {
            // 微信--wx；微信圈--py；QQ--qq；
            final String wPlatform = platform;
            final String wTitle = title;
            final String wFriends = friends;
            final String wImage = image;
            final String wTargetUrl = targetUrl;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread through handler. The platform code picks the share
                    // target, and unknown codes share nothing.
                    shareByPlatform(wPlatform, wTitle, wFriends, wImage, wTargetUrl);
                }
            });
        }   
        
        // 新手-investmenttire
        @JavascriptInterface
        public void androidNovice() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InvestmentTireProjectActivity.start(hostActivity);
                }
            });
        }   
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment. The bridge's posted runnables run there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 200 is acted on: msg.obj must be a RespondMsg, whose message text becomes
            // url and is loaded. All other codes are ignored.
            switch (msg.what) {
                case 200:
                    RespondMsg signResponse = (RespondMsg) msg.obj;
                    url = signResponse.getMsg();
                    webView.loadUrl(url);
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onAttach, so broadcasts stop reaching a destroyed fragment.
        hostActivity.unregisterReceiver(umengReceiver);
    }

    /**
     * 分享回调
     */
    UMShareListener shareListener = new UMShareListener() {        
        /**
        * 分享开始的回调
        * @param platform 平台类型
        */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        
        /**
        * 分享成功的回调
        * @param platform 平台类型
        */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only success and failure show feedback. Start and cancel do nothing.
            Toast.makeText(hostActivity, R.string.sharesdk_complete, Toast.LENGTH_SHORT).show();
        }
        
        /**
        * 分享失败的回调
        * @param platform 平台类型
        * @param t 错误原因
        */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast shows the throwable's toString text.
            Toast.makeText(hostActivity, t.toString(), Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
        
    };
    
    /**
     * Feeds load progress to the bar and page titles to the header.
     */
    public class WebChromeHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the bar. Any lower value shows it and sets it, so 40 leaves the
            // bar visible at 40.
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

        @Override
        public void onReceivedTitle(WebView view, String getTitle) {
            super.onReceivedTitle(view, getTitle);
            // When page titles are allowed, shareable pages always take the page title. Other
            // pages take it only when no title argument was given, so an explicit title is kept.
            if (useUrlTitle) {
                if (isShare) {
                    titleView.setText(getTitle);
                } else if (StringUtil.isNull(title)) {
                    titleView.setText(getTitle);
                }
            }
        }
    }
    
     @Override
    public void onResume() {
        super.onResume();
        // Page analytics are reported under "UrlFragment". onPause ends the page and also closes
        // the popup, so it does not outlive the visible fragment.
        MobclickAgent.onPageStart("UrlFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UrlFragment");
        dismissMorePopup();
    }
    
    /**
     * Does not download in the app. Each download address is handed to ACTION_VIEW for another app
     * to open.
     */
    class WebDownloadListener implements DownloadListener{
        @Override
        public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            hostActivity.startActivity(intent);
        }
    }
}
