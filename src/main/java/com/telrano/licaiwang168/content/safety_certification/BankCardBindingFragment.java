/*
 * Loads the bank-card binding page in an embedded WebView. A Volley GET through NetWorkProxy
 * returns a result whose msg holds the page address on code 200. Cookies are synced for that
 * address and the WebView opens it. The flag loadFailed is set by request or page errors and
 * decides whether the loading overlay stays up when a page finishes. The flag bindingDone is set
 * when the add-card page finishes and makes onDestroyView notify the listener kept in KeyedStack
 * under MyBankFragment.TAG. ProgressWebChromeClient drives the progress bar and overlay while
 * pages load.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondBankCardBinding;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) call in initData.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BankCardBindingFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = BankCardBindingFragment.class.getSimpleName();

    private TextView titleText;//标题文字
    private RelativeLayout backLayout;//返回按钮所在布局
    private RelativeLayout moreLayout;//更多按钮所在布局
    private ImageView refreshIcon;//刷新按钮图标
    private WebView webView;//内嵌的网页
    private ProgressBar progressBar;//webview加载进度条
    private RelativeLayout loadingLayout;//包含加载图标和加载状态提示的布局
    private ImageView loadingIcon;//加载图标
    private TextView loadingPrompt;//加载状态提示

    private LoadingDialog loadingDialog;//加载对话框

    private SafetyCertificationActivity certificationActivity;

    /**
     * Set only in onPageFinished and cleared by refresh; onDestroyView reads it to decide whether
     * to notify the bank-card list.
     */
    private boolean bindingDone = false;//是否到达过添加银行卡页面
    /**
     * Once true it stays true until refresh, so every later onPageFinished keeps the failure
     * overlay visible.
     */
    private boolean loadFailed=false;//是否加载失败

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huifu_name_verified, container, false);
        // The host must be SafetyCertificationActivity, or this cast throws ClassCastException.
        certificationActivity= (SafetyCertificationActivity) getActivity();

        initView(view);
        return view;
    }

    //初始化控件
    private void initView(View view){
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        moreLayout = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        refreshIcon = (ImageView) view.findViewById(R.id.head_ibtn);

        webView = (WebView) view.findViewById(R.id.huifu_name_verified_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress_bar);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.promotion_page_rl_loading_status);
        loadingIcon = (ImageView) view.findViewById(R.id.promotion_page_iv_loading_icon);
        loadingPrompt = (TextView) view.findViewById(R.id.promotion_page_tv_loading_prompt);
    }

    @Override
    public void initData() {
        titleText.setText("管理提现银行卡");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.setBackgroundResource(R.drawable.head_icon_refresh);
        // The dialog must exist before loadBindingPage runs at the end of initData, because that
        // method shows it at once.
        loadingDialog = new LoadingDialog(certificationActivity, R.style.loading);

        //webView的加载设置
        WebSettings settings = webView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //设置不支持缩放
        settings.setSupportZoom(false);
        //不启用DOM storage API
        settings.setDomStorageEnabled(false);

        //显示加载进度的WebChromeClient
        WebChromeClient chromeClient = new ProgressWebChromeClient();
        webView.setWebChromeClient(chromeClient);

        //设置WebViewClient对象
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default WebViewClient behaviour lets the WebView follow every navigation
                // itself instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logg.e("BankCardBindingFragment","url="+url);
                if (loadFailed){
                    loadingLayout.setVisibility(View.VISIBLE);
                }else {
                    loadingLayout.setVisibility(View.GONE);
                }

                //到达添加银行卡页面时做标记
                if (url.split("\\?")[0].equals("http://mertest.chinapnr.com/muser/bankcard/addCard")){
                    bindingDone = true;
                }
                super.onPageFinished(view,url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the flag, prompt and icon change here; the overlay itself is shown when
                // onPageFinished sees loadFailed.
                loadFailed=true;
                progressBar.setVisibility(View.GONE);
                loadingPrompt.setText("网络不给力，点击刷新再试试");
                loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        loadBindingPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //通知银行卡列表刷新
        if (bindingDone){
            // The lookup can return null when no list listener is registered under that key, hence
            // the check.
            FragmentResultListener resultListener=KeyedStack.getInstance().get(MyBankFragment.TAG);
            if (resultListener!=null) {
                resultListener.onFragmentUpdate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back://点击返回按钮
                certificationActivity.popBackStack();
                break;
            case R.id.head_rl_more://点击刷新按钮
                // This reloads whatever URL the WebView currently holds, or requests the binding URL
                // again when none was loaded. Both flags are reset so the new load is judged afresh,
                // and the add-card page must be reached again before the list refreshes.
                if (webView.getUrl() == null) {
                    loadBindingPage();
                } else {
                    webView.reload();
                }

                loadFailed=false;
                bindingDone=false;

                // The overlay appears at once with the loading prompt and icon, replacing any
                // failure text that was left from before.
                loadingLayout.setVisibility(View.VISIBLE);
                loadingPrompt.setText(R.string.try_bast_loading);
                loadingIcon.setBackgroundResource(R.drawable.icon_loading);
                break;
        }
    }

    //从网络加载绑定页面
    private void loadBindingPage() {
        // Shown before the request is sent; both the success and error listeners dismiss it.
        loadingDialog.show();

        NetWorkProxy.getInstance(certificationActivity).RequestGet(TAG, NetUrlBean.GET_ADD_BANK,
                null,
                RespondBankCardBinding.class,
                new Response.Listener<RespondBankCardBinding>() {
                    @Override
                    public void onResponse(RespondBankCardBinding respondBankCardBinding) {
                        // Code 200 carries the page address in msg. Code 10010 shows msg and
                        // leaves this page. Code 10011 shows msg, clears the session ID and starts
                        // MainActivity with type_quit 2. Any other code only dismisses the dialog,
                        // which leaves the WebView empty.
                        if (respondBankCardBinding.getCode() == 200) {
                            String location = respondBankCardBinding.getMsg();
                            // synCookies runs before loadUrl, so whatever it sets up is in place
                            // before the first request to that address.
                            certificationActivity.synCookies(certificationActivity,location);
                            webView.loadUrl(location);
                        }else if (respondBankCardBinding.getCode() == 10010){
                            Toast.makeText(certificationActivity, respondBankCardBinding.getMsg(), Toast.LENGTH_SHORT).show();
                            certificationActivity.popBackStack();
                        }else if (respondBankCardBinding.getCode() == 10011){
                            Toast.makeText(certificationActivity, respondBankCardBinding.getMsg(), Toast.LENGTH_SHORT).show();

                            //清空登录信息
                            SharedPreferenceUtil.putSessionID("");
                            Intent intent = new Intent(certificationActivity, MainActivity.class);
                            intent.putExtra("type_quit", 2);
                            certificationActivity.startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // A network error closes the dialog and shows the failure prompt; refresh retries.
                loadingDialog.dismiss();
                // With the flag set, a later onPageFinished also keeps the overlay visible until
                // the user refreshes.
                loadFailed=true;
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingPrompt.setText("网络不给力，点击刷新再试试");
                loadingIcon.setBackgroundResource(R.drawable.icon_load_fail);
            }
        });
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 only the bar is hidden; onPageFinished then hides the overlay or keeps it,
            // depending on loadFailed.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    //设置ProgressBar可见
                    progressBar.setVisibility(View.VISIBLE);
                }

                // The overlay is reset to the loading state only if it was hidden, for example
                // when a link inside the page starts a new load. When it is already visible after
                // a failure, its failure text stays.
                if (loadingLayout.getVisibility()==View.GONE){
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingPrompt.setText(R.string.try_bast_loading);
                    loadingIcon.setBackgroundResource(R.drawable.icon_loading);
                }

                int progress = newProgress;

                // Only values from 0 to 99 reach here; a report of 45, for example, moves the bar
                // to 45.
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
