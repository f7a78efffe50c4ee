/*
 * Shows a web page inside a HuiFuWebViewActivity and links that page to native screens. The
 * fragment reads the address and flags from its arguments. In onStart it adds the stored session
 * id to the address, depending on urlType, and loads it. A WebViewClient and a WebChromeClient
 * drive the loading overlay, error view, progress bar and title, and loadState records whether the
 * last load failed. Page scripts call the methods registered under "demo"; these post their work
 * to uiHandler and open screens or the share dialog. Share content is fetched by shareId and
 * cached in shareData after the first successful reply. initData needs hostActivity from onAttach
 * and the views found in onCreateView.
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
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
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
import com.telrano.licaiwang168.content.team.TeamWelfareFragment;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.content.withdrawal.WithdrawalActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondAccount;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.net.bean.respond.RespondShare;
import com.telrano.licaiwang168.net.bean.respond.RespondWXShareCallBack;
import com.telrano.licaiwang168.nav.ShareUtils;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * 活动链接
 */
@SuppressLint("SetJavaScriptEnabled")
public class UrlFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Serves as the log tag, the Volley request tag and the analytics page name.
     */
    private static final String TAG = "UrlFragment";
    /**
     * Global script name under which DemoJavaScriptInterface is exposed, so page code calls
     * demo.androidLogin() and the like.
     */
    private static final String ACTION_JS_INTERFACE = "demo";
    /**
     * 标记是否为微信分享
     */
    private boolean wechatShare = false;
    /**
     * Appended to NetUrlBean.GET_SHARE to fetch share content; empty or "0" means requestShareData
     * refuses to send a request.
     */
    private String shareId;
    /**
     * Read from "isAppend". Only when it is true does onStart add the session for the "investment"
     * and "experience" types.
     */
    private boolean appendParams;
    /**
     * Set from the chosen channel's share data each time a share button is tapped, together with
     * failUrl.
     */
    private String successUrl;
    private String failUrl;
    /**
     * 头部布局返回按钮
     */
    private View backButton;
    /**
     * 头部布局标题文字
     */
    private TextView titleView;
    private WebView webView;
    /**
     * Only "investment" and "experience" change how onStart builds the address; any other value
     * adds nothing for these two cases.
     */
    private String urlType;
    /**
     * The address from the arguments. A handler message 200 replaces it.
     */
    private String url;
    /**
     * Read from "isShare". It decides whether the more button opens the share popup or reloads,
     * whether page titles always replace the header, and whether experience pages show the share
     * icon.
     */
    private boolean shareEnabled;
    /**
     * Null until a request returns code 200. Every share button reads it directly, so the dialog
     * is shown only after it is set.
     */
    private RespondShare shareData;
    private String pageTitle;
    /**
     * Cast in onAttach, so hosting this fragment in any other activity type throws
     * ClassCastException there.
     */
    HuiFuWebViewActivity hostActivity;
    /**
     * True when sharing starts from the popup, which shows the full Weibo/QQ/WeChat layout. False
     * when a page script asks for WeChat sharing, which shows the smaller layout.
     */
    private boolean showFullShare = true;

    /**
     * LOADING (1) and ERROR (2) are the only values loadState takes.
     */
    private static final int LOADING = 1;
    private static final int ERROR = LOADING + 1;

    /**
     * Set to ERROR by either error callback. onPageStarted uses it to know the error view must be
     * hidden again.
     */
    private int loadState;
    private ImageView headIcon;
    private View moreButton;
    /**
     * Created lazily by toggleSharePopup. dismissSharePopup sets it back to null, so the next tap
     * on the more button builds a fresh one.
     */
    private PopupWindow sharePopup;
    private LoadingDialog loadingDialog;
    /**
     * Registered in onAttach. For an "action_umeng_message" broadcast carrying a non-empty "url"
     * extra, it loads that address in the WebView. This relies on onCreateView having set webView
     * before such a broadcast arrives.
     */
    private BroadcastReceiver umengReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_umeng_message")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String uri = bundle.getString("url");
                    if (!TextUtils.isEmpty(uri)) {
                        webView.loadUrl(uri);
                    }
                }
            }
        }
    };
    private ProgressBar progressBar;
    private View loadingView;
    private View errorView;
    /**
     * Replaced on every showShareDialog call after the old one is dismissed.
     */
    private CustomDialog shareDialog;
    /**
     * 是否使用网页标题 默认使用
     */
    private boolean useUrlTitle = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Bridge
     * methods run on a WebView background thread, so they post view work here.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 200 carries a RespondMsg whose message becomes the new url, which is then
            // loaded at once.
            switch (msg.what) {
                case 200:
                    RespondMsg shareUrl = (RespondMsg) msg.obj;
                    url = shareUrl.getMsg();
                    webView.loadUrl(url);
                    break;
            }
        }
    };

    /**
     * Registers the broadcast receiver before storing the host, so a broadcast can arrive as soon
     * as the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerUmengReceiver(activity);
        hostActivity = (HuiFuWebViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_url, container, false);
        backButton = view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);
        moreButton = view.findViewById(R.id.head_rl_more);
        headIcon = (ImageView) view.findViewById(R.id.head_ibtn);
        loadingView = view.findViewById(R.id.webview_ll_loading);
        errorView = view.findViewById(R.id.huifu_loading_error);
        return view;
    }

    /**
     * The order matters. The dialog step registers this fragment with the host. configureWebView
     * sets the header and the WebView before readArguments sets the title. bindListeners attaches
     * the clients last, so page callbacks apply to any load that follows.
     */
    @Override
    public void initData() {
        initLoadingDialog();
        configureWebView();
        readArguments();
        bindListeners();
    }

    /**
     * Starts in LOADING, so a first page start does not try to hide an error view.
     */
    private void initLoadingDialog() {
        loadState = LOADING;
        hostActivity.setCurrentFragment(this);
        loadingDialog = new LoadingDialog(hostActivity, R.style.loading);
    }

    /**
     * Without arguments every field keeps its default and url stays null. Missing boolean keys
     * read as false, except "isUrlTitle", which defaults to true. The title "experience" is shown
     * as 新人活动.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            appendParams = bundle.getBoolean("isAppend");
            urlType = bundle.getString("urlType");
            shareEnabled = bundle.getBoolean("isShare");
            shareId = bundle.getString("id");
            pageTitle = bundle.getString("title");
            useUrlTitle = bundle.getBoolean("isUrlTitle", true);
            if ("experience".equals(pageTitle)) {
                pageTitle = "新人活动";
            }
            titleView.setText(pageTitle);
        }
    }

    /**
     * sessid加在#号之前
     */
    private String appendSessionBeforeHash(String str) {
        int index = str.indexOf("#");
        if (index > 0) {
            int end = str.length();
            String first = str.substring(0, index);
            String second = str.substring(index, end);
            String query = "?sessid=" + SharedPreferenceUtil.getSessionID() + "&logtype=andior";
            str = first + query + second;
        }
        return str;
    }

    /**
     * Appends the session with '?' when the address has no query and with '&' otherwise. For
     * example, "p?x=1" becomes "p?x=1&sessid=S&logtype=andior". Null or empty input is returned as
     * it is.
     */
    private String appendSession(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.indexOf("?") == -1) {
            str = str + "?sessid=" + SharedPreferenceUtil.getSessionID() + "&logtype=andior";
        } else {
            str = str + "&sessid=" + SharedPreferenceUtil.getSessionID() + "&logtype=andior";
        }
        return str;
    }

    /**
     * Runs on every start, so the page loads again whenever the fragment returns to view. The
     * session id is read fresh each time, which picks up a login made on another screen. The
     * address is always rebuilt from url, so the session is never added twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        String loadUrl = url;
        // For the invitation page, puts the session first in the query. For example,
        // ".../inviting?a=1" becomes ".../inviting?sessid=S&logtype=andior&a=1". An address with
        // no '?' is left as it is.
        if (!TextUtils.isEmpty(loadUrl) && url.contains("m.lender.example/index.php/invited/inviting")) {
            int index = loadUrl.indexOf("?");
            if (index > 0) {
                int end = loadUrl.length();
                String first = loadUrl.substring(0, index + 1);
                String query = "sessid=" + SharedPreferenceUtil.getSessionID() + "&logtype=andior";
                loadUrl = first + query + "&" + url.substring(index + 1, end);
            }
        }
        if (appendParams && "investment".equals(urlType)) {
            loadUrl = appendSessionBeforeHash(loadUrl);
        }

        // The share icon replaces the refresh icon that configureWebView set, but only for
        // shareable experience pages.
        if (appendParams && "experience".equals(urlType)) {
            if (shareEnabled) {
                headIcon.setBackgroundResource(R.drawable.web_head_share);
            }
            loadUrl = appendSession(loadUrl);
        }
        webView.loadUrl(loadUrl);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {

            // Returning the default result (false) lets the WebView follow links itself instead of
            // handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the overlay on every finish, including failed loads, because
                // onReceivedError leaves the overlay visible.
                hidePageLoading();
                hostActivity.closeKeyboard();
                super.onPageFinished(view, url);
                // Only addresses with a query are checked. For example, ".../activity/app_tyj?x=1"
                // gives the path ".../activity/app_tyj", which matches. Once handleWxShareCallback
                // stores the activity share, the page's wave('123') is no longer called.
                int linkIndex = url.indexOf("?");
                if (linkIndex > 0) {
                    String temp = url.split("\\?")[0];
                    if (temp.contains("activity/app_tyj")
                            && !SharedPreferenceUtil.isActivityShare()) {
                        uiHandler.post(new Runnable() {
                            public void run() {
                                webView.loadUrl("javascript:wave('123')");
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new load clears a previous error view, so reload and refresh recover from a
                // failure without rebuilding the fragment.
                showPageLoading();
                if (loadState == ERROR) {
                    hidePageError();
                    loadState = LOADING;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops the load on any certificate error. The user then sees the error
                // view, with no option to continue.
                handler.cancel();
                hidePageLoading();
                showPageError();
                loadState = ERROR;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This int-code callback is the older WebViewClient variant. The loading overlay
                // is left for onPageFinished to hide.
                super.onReceivedError(view, errorCode, description, failingUrl);
                showPageError();
                loadState = ERROR;
            }
        });
    }

    private void configureWebView() {
        // Shows back, icon and more buttons with the refresh icon. onStart may later swap the icon
        // for the share icon.
        backButton.setVisibility(View.VISIBLE);
        headIcon.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        headIcon.setBackgroundResource(R.drawable.head_icon_refresh);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Exposes every @JavascriptInterface method of the new object to scripts on whatever page
        // this WebView loads.
        webView.addJavascriptInterface(new DemoJavaScriptInterface(), ACTION_JS_INTERFACE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new MyDownLoadListener());
        // Passing true also clears cached files on disk, so each new fragment starts the page
        // without cached resources.
        webView.clearCache(true);
        webView.setTag(true);
    }

    private void registerUmengReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_umeng_message");
        // Uses the "action_umeng_message" action that umengReceiver checks. onDestroy undoes the
        // registration.
        Helper.registerAppReceiver(activity, umengReceiver, filter);
    }

    private void showPageLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hidePageLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showPageError() {
        errorView.setVisibility(View.VISIBLE);
    }

    private void hidePageError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Walks back through the WebView history first and pops the host's back stack only when there
     * is no page to return to. A null webView also pops.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            hostActivity.popBackStack();
        }
    }

    @JavascriptInterface
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back button pops the host stack directly and skips the page history that
            // goBack would walk.
            case R.id.head_rl_back:
                hostActivity.popBackStack();
                break;
            case R.id.head_rl_more:
                // Without sharing, the more button simply reloads. With sharing, it opens the
                // popup with share and refresh entries below the button.
                if (shareEnabled) {
                    toggleSharePopup();
                    sharePopup.showAsDropDown(v, 0, 0);
                } else {
                    webView.reload();
                }
                break;
        }
    }

    /**
     * Builds a focusable popup that wraps its content. Any touch on it dismisses it, and the
     * listener returns false so the entry click handlers still fire.
     */
    @SuppressLint("InflateParams")
    private void createSharePopup() {
        View view = hostActivity.getLayoutInflater().inflate(
                R.layout.fragment_popwindow, null, false);
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setAnimationStyle(R.style.dialog_animation);
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissSharePopup();
                return false;
            }
        });
        // PopupWindow needs a background drawable on older platforms to close on outside touches
        // and Back.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setFocusable(true);
        view.findViewById(R.id.popwindow_ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopup();
                // Popup sharing always uses the full layout. If shareData has not been fetched, a
                // loading dialog stays up until the request answers.
                showFullShare = true;
                if (shareData == null) {
                    showLoadingDialog();
                    requestShareData();
                } else {
                    showShareDialog();
                }
            }
        });

        view.findViewById(R.id.popwindow_ll_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopup();
                webView.reload();
            }
        });
    }

    /**
     * Rebuilt each time showAuthDialog runs. The click handlers read the field, so they always
     * dismiss the newest dialog.
     */
    private CustomDialog authDialog;
    /**
     * Package-private so WebAuthClickListener and WebCloseClickListener can dismiss it from
     * outside.
     */
    CustomDialog urlDialog;

    @SuppressLint("InflateParams")
    private void showAuthDialog() {
        // Shows a bottom dialog whose button closes it and opens SafetyCertificationActivity, and
        // whose close image only dismisses it.
        authDialog = new CustomDialog(hostActivity, "invited");
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View view = inflater.inflate(R.layout.dialog_url_activity, null);
        authDialog.setContentView(view);
        view.findViewById(R.id.url_activity_btn_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismisDialog();
                Intent intent = new Intent(hostActivity, SafetyCertificationActivity.class);
                hostActivity.startActivity(intent);
            }
        });

        view.findViewById(R.id.url_share_img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismisDialog();
            }
        });
        authDialog.showBottomCustomDialog(hostActivity, view);
    }

    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so calling it when no dialog was opened, as on the
     * script share path, does nothing.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestShareData() {
        // An empty or "0" id shows a failure toast and hides any loading dialog without sending a
        // request.
        if (TextUtils.isEmpty(shareId) || "0".equals(shareId)) {
            showToastRes(R.string.loading_failure_repeat);
            hideLoadingDialog();
            return;
        }
        // For example, shareId "12" requests NetUrlBean.GET_SHARE + "12". Both callbacks hide the
        // loading dialog first; on error the failure is only logged, with no toast.
        String url = NetUrlBean.GET_SHARE + shareId;
        NetWorkProxy.getInstance(hostActivity).RequestGet(TAG, url, null, RespondShare.class,
                new Response.Listener<RespondShare>() {
                    @Override
                    public void onResponse(RespondShare response) {
                        hideLoadingDialog();
                        handleShareData(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingDialog();
                        Logg.e(TAG, error.getMessage(), error);
                    }
                });
    }

    private void handleShareData(RespondShare response) {
        // Only code 200 is cached. After a null or failed reply shareData stays null, so the next
        // share tap requests again.
        if (response == null || response.getCode() != 200) {
            showToast("加载失败，请重新获取数据");
            return;
        }
        shareData = response;
        showShareDialog();
    }

    private void dismissSharePopup() {
        // Nulls the popup only when it was showing. A popup dismissed any other way keeps its
        // reference.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    private void toggleSharePopup() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        } else {
            createSharePopup();
        }
    }

    /**
     * The WeChat buttons are bound after the branch, so both dialog_activity_share2 and
     * dialog_url_share must contain the two WeChat ids; otherwise findViewById returns null here.
     */
    @SuppressLint("InflateParams")
    private void showShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }
        shareDialog = new CustomDialog(hostActivity, "acShare");
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View view;
        if (showFullShare) {
            view = inflater.inflate(R.layout.dialog_activity_share2, null);
            view.findViewById(R.id.dialog_activity_share_ll_sina_weibo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("请稍后...");
                    // Each channel sets wechatShare and overwrites successUrl and failUrl with its
                    // own addresses before the share starts.
                    wechatShare = false;
                    shareDialog.dismissDialog();
                    String title = shareData.getWeibo().getTitle();
                    String msg = shareData.getWeibo().getFriend();
                    String imageurl = shareData.getWeibo().getImg();
                    String url = shareData.getWeibo().getUrl();
                    successUrl = shareData.getWeibo().getSuccess_url();
                    failUrl = shareData.getWeibo().getFalse_url();
                    // Only the Weibo path calls ShareUtils.create() before sharing.
                    ShareUtils.create();
                    ShareUtils.shareToWeibo(hostActivity, title, msg, imageurl, url, shareListener);
                }
            });

            view.findViewById(R.id.dialog_activity_share_ll_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("请稍后...");
                    shareDialog.dismissDialog();
                    wechatShare = false;
                    String title = shareData.getQq().getTitle();
                    String msg = shareData.getQq().getFriend();
                    String imageurl = shareData.getQq().getImg();
                    String url = shareData.getQq().getUrl();
                    successUrl = shareData.getQq().getSuccess_url();
                    failUrl = shareData.getQq().getFalse_url();
                    ShareUtils.shareToQq(hostActivity, title, msg, imageurl, url, shareListener);
                }
            });

            view.findViewById(R.id.dialog_invited_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismissDialog();
                }
            });
        } else {
            view = inflater.inflate(R.layout.dialog_url_share, null);
            view.findViewById(R.id.url_share_img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    shareDialog.dismisDialog();

                }
            });
        }

        view.findViewById(R.id.dialog_activity_share_ll_wechat).setOnClickListener(new View.OnClickListener() {
            // 微信好友
            @Override
            public void onClick(View arg0) {
                showToast("请稍后...");
                shareDialog.dismissDialog();
                wechatShare = true;
                String title = shareData.getWeixin().getTitle();
                String msg = shareData.getWeixin().getFriend();
                String imageurl = shareData.getWeixin().getImg();
                String url = shareData.getWeixin().getUrl();
                // The invitation code is joined with '&', so the WeChat address is expected to
                // already carry a query. For example, "s?a=1" becomes "s?a=1&invited_code=C".
                url += "&invited_code=" + SharedPreferenceUtil.getInvitedCode();
                successUrl = shareData.getWeixin().getSuccess_url();
                failUrl = shareData.getWeixin().getFalse_url();
                ShareUtils.shareToWechat(hostActivity, title, msg, imageurl, url, shareListener);
            }
        });

        view.findViewById(R.id.dialog_activity_share_ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
            // 微信朋友圈
            @Override
            public void onClick(View arg0) {
                showToast("请稍后...");
                shareDialog.dismissDialog();
                wechatShare = true;
                String title = shareData.getWeixin().getTitle();
                // Moments uses the getFriends text, while the chat share above uses getFriend.
                String msg = shareData.getWeixin().getFriends();
                String imageurl = shareData.getWeixin().getImg();
                String url = shareData.getWeixin().getUrl();
                url += "&invited_code=" + SharedPreferenceUtil.getInvitedCode();
                successUrl = shareData.getWeixin().getSuccess_url();
                failUrl = shareData.getWeixin().getFalse_url();
                ShareUtils.shareToWechatMoments(hostActivity, title, msg, imageurl, url, shareListener);
            }
        });

        shareDialog.showBottomCustomDialog(hostActivity, view);
    }

    /**
     * A reply with code 200 reloads the page and records the activity share. That stored flag
     * stops onPageFinished from calling wave('123') again. Any other reply changes nothing.
     */
    void handleWxShareCallback(RespondWXShareCallBack response) {
        if (response == null || response.getCode() != 200) {
            return;
        }
        webView.reload();
        SharedPreferenceUtil.putActivityShare(true);
    }

    /**
     * Success and error each show a toast; error shows the throwable's text. Cancel and start are
     * ignored.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(hostActivity, R.string.sharesdk_complete, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(hostActivity, t.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    private void goToLogin() {
        Intent intent = new Intent();
        // The same "type" value 3 is passed by androidLogin for the login screen.
        intent.putExtra("type", 3);
        intent.setClass(hostActivity, LoginActivity.class);
        hostActivity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onAttach, using the host activity.
        hostActivity.unregisterReceiver(umengReceiver);
    }

    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so each visible stretch is counted
        // under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // Closes the share popup so it does not outlive the paused screen.
        dismissSharePopup();
    }

    class MyDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimeType, long contentLength) {
            // Hands every download link to whatever app handles ACTION_VIEW. startActivity throws
            // ActivityNotFoundException if none does.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            hostActivity.startActivity(intent);
        }

    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again, so each new load brings
            // the bar back.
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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // With useUrlTitle false, the argument title stays. With sharing on, every page title
            // replaces it. Otherwise the page title is used only when StringUtil.isNull reports
            // that pageTitle is absent.
            if (useUrlTitle) {
                if (shareEnabled) {
                    titleView.setText(title);
                } else {
                    if (StringUtil.isNull(pageTitle)) {
                        titleView.setText(title);
                    }
                }
            }
        }

    }

    /**
     * 供js调用的Java类
     */
    final class DemoJavaScriptInterface {

        /**
         * 判断是否已经登陆 如果登陆 不处理 如果没有登陆则跳到登陆界面
         */
        @JavascriptInterface
        public void androidLogin() {
            // Bridge calls arrive on the WebView's script thread, so starting a screen is posted
            // to uiHandler. Login opens only when the session is empty.
            uiHandler.post(new Runnable() {
                public void run() {
                    if (SystemUtils.isSessionEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 3);
                        intent.setClass(hostActivity, LoginActivity.class);
                        hostActivity.startActivity(intent);
                    }
                }
            });
        }

        /**
         * 跳转到注册界面
         */
        @JavascriptInterface
        public void androidRegistered() {
            uiHandler.post(new Runnable() {
                public void run() {
                    RegisterActivity.start(getActivity());
                }
            });
        }

        /**
         * 跳转到首页投资界面
         */
        @JavascriptInterface
        public void androidInvestment() {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Tab 1 is delivered through onFragmentResult of the instance stored under
                    // "MainActivity" before MainActivity is started with type_quit 3.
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

        /**
         * android跳转到邀请好友界面
         */
        @JavascriptInterface
        public void androidInvitend() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This check uses StringUtil.isNull on the session id, while androidLogin and
                    // androidVoucher use SystemUtils.isSessionEmpty.
                    if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        Intent intent = new Intent(hostActivity, InvitedActivity.class);
                        hostActivity.startActivity(intent);
                    } else {
                        goToLogin();
                    }
                }
            });
        }

        /**
         * 跳转到红包界面
         */
        @JavascriptInterface
        public void androidRedbag() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        RedBagActivity.start(hostActivity, new Bundle());
                    } else {
                        goToLogin();
                    }
                }
            });
        }

        /**
         * 跳转到项目详情
         *
         * @param borrowId 标的id
         */
        @JavascriptInterface
        public void androidBorrow(final String borrowId) {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The id is sent as "borrow_nid" with isClaims false, inside a nested Bundle
                    // under the "bundle" extra.
                    if (!StringUtil.isNull(SharedPreferenceUtil.getSessionID())) {
                        Logg.d(TAG, "borrowId:" + borrowId);
                        String borrow_nid = borrowId;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(hostActivity, InvestmentProjectInformationActivity.class);
                        bundle.putString("borrow_nid", borrow_nid);
                        bundle.putBoolean("isClaims", false);
                        intent.putExtra("bundle", bundle);
                        hostActivity.startActivity(intent);
                    } else {
                        goToLogin();
                    }

                }
            });
        }

        /**
         * 判断当前用户是否登录
         */
        @JavascriptInterface
        public boolean androidIsLogin() {
            // Returns on the bridge thread straight to the calling script; it touches no views, so
            // nothing is posted.
            return !SystemUtils.isSessionEmpty();
        }

        /**
         * 未实名认证时弹出认证对话框
         */
        @JavascriptInterface
        public void andiordRealname() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The verification dialog appears only while the stored real-name status is
                    // false.
                    if (!SharedPreferenceUtil.getUserRealNameStatus()) {
                        showAuthDialog();
                    }
                }
            });
        }

        /**
         * 微信分享
         */
        @JavascriptInterface
        public void andiordShareWeiXin() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Script-started sharing uses the WeChat-only layout and shows no loading
                    // dialog while shareData is fetched.
                    showFullShare = false;
                    wechatShare = true;
                    if (shareData == null) {
                        requestShareData();
                    } else {
                        showShareDialog();
                    }
                }
            });
        }

        /**
         * 跳转到我的体验金页面
         */
        @JavascriptInterface
        public void andiordTiYan(String link) {
            // A null or empty link is ignored; otherwise a new web screen opens with the fixed
            // title.
            if (!TextUtils.isEmpty(link)) {
                HuiFuWebViewActivity.startWebsite(hostActivity, "我的体验金", link);
            }
        }

        /**
         * 点击跳转到活动页面
         *
         * @param title 页面标题
         * @param link  跳转地址
         * @param type  为"1"时以体验活动页面打开
         */
        @JavascriptInterface
        public void andiordTiYanActivity(String title, String link, String type, String shareFlag, String shareFlagId, String shareBackUrl) {
            // Each flag is true only for the exact string "1"; null or any other value gives
            // false. With type "1", the link opens as a shareable "experience" page; otherwise it
            // opens as a plain website.
            boolean isLogin = "1".equals(type);

            boolean shareEnable = "1".equals(shareFlag);

            boolean isUseShareId = "1".equals(shareFlagId);

            if (!TextUtils.isEmpty(link)) {
                if (isLogin == false) {
                    HuiFuWebViewActivity.startWebsite(hostActivity, title, link);
                } else {
                    HuiFuWebViewActivity.startSharablePageWithId(hostActivity, title, link, "experience", shareEnable, isUseShareId, shareBackUrl);
                }
            }

        }

        /**
         * 充值跳转
         */
        @JavascriptInterface
        public void androidRecharge() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    RechargeActivity.launch(hostActivity, bundle);
                }
            });
        }

        /**
         * 提现跳转
         */
        @JavascriptInterface
        public void androidWithdrawal() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    WithdrawalActivity.start(hostActivity, bundle);
                }
            });
        }

        /**
         * 跳转到体验界面
         */
        @JavascriptInterface
        public void androidExperience() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hostActivity.startActivity(new Intent(hostActivity, ExperienceActivity.class));
                }
            });
        }

        @JavascriptInterface
        public void androidWaitProfit() {
            Toast.makeText(hostActivity, "androidWaitProfit", Toast.LENGTH_SHORT).show();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ProfitActivity.start(hostActivity, new Bundle());
                }
            });
        }

        /**
         * 累计收益跳转
         *
         * @param ljsy   累计受益
         * @param lxsy   利息收益
         * @param redbag 红包收益
         */
        @JavascriptInterface
        public void androidCumulativeAssets(final String ljsy, final String lxsy, final String redbag) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Builds a RespondAccount from the three strings and passes it as the
                    // Serializable "account" extra, with "page" naming the fragment ProfitActivity
                    // should show.
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "AccumulatedEarningsFragment");
                    RespondAccount respondAccount = new RespondAccount();
                    respondAccount.setLjsy(ljsy);
                    respondAccount.setLxsy(lxsy);
                    respondAccount.setRedbag(redbag);
                    bundle.putSerializable("account", respondAccount);
                    ProfitActivity.start(hostActivity, bundle);
                }
            });
        }

        /**
         * 优惠券
         */
        @JavascriptInterface
        public void androidVoucher() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!SystemUtils.isSessionEmpty()) {
                        VoucherActivity.start(hostActivity, new Bundle());
                    } else {
                        goToLogin();
                    }

                }
            });
        }

        @JavascriptInterface
        public void androidTeamVoucher() {
            // After a one-second delay, finishes the host activity and sets the static
            // TeamWelfareFragment.isReward flag.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hostActivity.finish();
                    TeamWelfareFragment.isReward = true;
                }
            }, 1000);
        }

        @JavascriptInterface
        public void androidBBS(final String jumpUrl) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logg.d(TAG, "jumpUrl:" + jumpUrl);
                    // Starts MainActivity in a new task with type_quit 5, tab 4 and the forum
                    // address from the page.
                    Intent intent = new Intent(hostActivity, MainActivity.class);
                    intent.putExtra("type_quit", 5);
                    intent.putExtra("tab_flag", 4);
                    intent.putExtra("bbs_url", jumpUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hostActivity.startActivity(intent);
                }
            });
        }

        /**
         * 跳转到新人专享标列表
         */
        @JavascriptInterface
        public void androidNovice() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    InvestmentTireProjectActivity.start(hostActivity);
                }
            });
        }
    }
}
