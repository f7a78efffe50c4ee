/*
 * Hosts a login page in a WebView and watches each finished load; when the address before the
 * query matches the login result page, it parses the query string, notifies a listener registered
 * under TAG, and pops itself off MainActivity's back stack.
 */
package com.telrano.licaiwang168.content;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.FragmentResultListener;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class LoginWebFragment extends BaseFragment {
    private WebView webView;
    public static final String TAG = LoginWebFragment.class.getSimpleName();
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_web, container, false);
        // The cast requires the host to be MainActivity, on which popBackStack is later called.
        mainActivity = (MainActivity) getActivity();
        webView = (WebView) view.findViewById(R.id.login_webview);
        return view;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // The arguments must carry a "url" entry; with no arguments bundle is null here.
        String url = bundle.getString("url");
        webView.getSettings().setJavaScriptEnabled(true);// 设置可运行JS
        webView.getSettings().setSupportZoom(false);// 设置不可缩放
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        // 设置拦截窗口
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("wwwwww=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Splitting on "?" leaves the base address in element 0 and the query, if any, in
                // element 1.
                String[] allList = url.split("\\?");
                if (allList[0].equals("http://m.portal.example/login/login")) {
                    // 解析登录结果页的查询参数
                    allList = allList.length > 1 ? allList[1].split("&") : new String[0];
                    for (int i = 0; i < allList.length; i++) {
                        String[] str = allList[i].split("=");
                        // A pair with no "=" is stored with an empty value, and later duplicates
                        // overwrite earlier ones: "code=200&x&code=1" yields code 1 and x empty.
                        map.put(str[0], str.length > 1 ? str[1] : "");
                    }
                    // When no listener is registered under TAG, no toast or update happens, but
                    // the fragment is still popped.
                    FragmentResultListener cb=KeyedStack.getInstance().get(TAG);
                    if(cb!=null){
                        // A "200" code shows a short toast before the listener runs.
                        if ("200".equals(map.get("code"))) {
                            Toast.makeText(mainActivity, "", Toast.LENGTH_SHORT).show();
                        }
                        cb.onFragmentUpdate();
                    }
                    mainActivity.popBackStack();
                }
                // Reached for matching and non-matching pages alike.
                super.onPageFinished(view, url);
            }
        });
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
}
