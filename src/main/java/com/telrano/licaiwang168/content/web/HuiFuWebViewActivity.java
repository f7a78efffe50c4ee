/*
 * Hosts the payment and web-page flows as fragments and offers static launchers that pack extras
 * into an Intent aimed at this activity. initView picks the first fragment from those extras: a
 * non-empty "urlType" gives UnionInvitedFragment when "isInvited" is true and UrlFragment
 * otherwise, and no urlType gives HuiFuWebFragment. The extras go with the fragment to
 * addFragment. Result fragments register through setCurrentFragment, and onKeyDown uses that
 * registration to decide what the back key does. The payment launchers omit "urlType" and so
 * always open HuiFuWebFragment, while the website, typed and sharable launchers set it.
 */
package com.telrano.licaiwang168.content.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;

/**
 * 处理汇付天下支付、提现的Activity，方便与汇付天下的相关界面交互
 */

public class HuiFuWebViewActivity extends BaseActivity {

    /**
     * Null until a fragment calls setCurrentFragment; while null, the back key falls through to
     * popBackStack.
     */
    private BaseFragment currentFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_investment);

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        BaseFragment fragment;
        boolean isAppend;

        // With no extras, url is null and HuiFuWebFragment is chosen.
        String url = extras != null ? extras.getString("urlType") : null;
        boolean isUrlNotEmpty = !TextUtils.isEmpty(url);

        boolean isInvited;
        if (isUrlNotEmpty) {
            // Read only when urlType is non-empty. A missing key gives false and therefore
            // UrlFragment.
            isInvited = extras.getBoolean("isInvited");
            fragment = isInvited ? new UnionInvitedFragment() : new UrlFragment();

        } else {
            fragment = new HuiFuWebFragment();
        }
        isAppend = false;
        // The launch extras are passed along with the first fragment, and it is added with
        // isAppend false.
        addFragment(fragment, extras, isAppend);
    }

    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    protected void initData() {
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 支付窗口
     *
     * @param baseActivity
     * @param title
     * @param url
     * @param successUrl
     */
    public static void startPayPage(BaseActivity baseActivity, String title, String url, String successUrl, String
            money) {
        // No "urlType" is put, so initView opens HuiFuWebFragment, which reads "title", "url" and
        // "successUrl".
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, HuiFuWebViewActivity.class);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("successUrl", successUrl);
        bundle.putString("money", money);

        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    /**
     * 支付窗口
     */
    public static void startInvestPage(final BaseActivity baseActivity, String title, String url, String
            successUrl, String money, boolean is_investment) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, HuiFuWebViewActivity.class);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("successUrl", successUrl);
        bundle.putString("money", money);
        // Forwarded through HuiFuWebFragment's arguments to HuiFuRechargeSuccessFragment, which
        // reads it to choose its navigation.
        bundle.putBoolean("is_investment", is_investment);

        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    /**
     * 启动网站页面
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void startWebsite(Activity activity, String title, String url) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, HuiFuWebViewActivity.class);
        bundle.putString("url", url);
        bundle.putString("title", title);
        // The "website" type is non-empty and "isInvited" is absent, so initView opens
        // UrlFragment.
        bundle.putString("urlType", "website");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 启动网站页面
     *
     * @param context
     * @param title
     * @param url
     */
    public static void startWebsiteFromContext(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, HuiFuWebViewActivity.class);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("urlType", "website");
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 启动通用URL页面
     *
     * @param baseActivity
     * @param title
     * @param url
     * @param urlType
     * @param isAppend
     */
    public static void startTypedPage(BaseActivity baseActivity, String title, String url, String urlType,
                                      boolean isAppend) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, HuiFuWebViewActivity.class);
        bundle.putString("url", url);
        bundle.putString("title", title);
        // A null or empty urlType falls back to HuiFuWebFragment in initView.
        bundle.putString("urlType", urlType);
        bundle.putBoolean("isAppend", isAppend);

        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    /**
     * 启动可分享的页面
     *
     * @param baseActivity
     * @param title
     * @param url
     * @param urlType
     * @param isAppend
     * @param isShare
     */

    public static void startSharablePage(BaseActivity baseActivity, String title, String url, String urlType,
                                         boolean isAppend, boolean isShare) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, HuiFuWebViewActivity.class);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("urlType", urlType);
        bundle.putBoolean("isAppend", isAppend);
        bundle.putBoolean("isShare", isShare);

        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    /**
     * 启动可分享的页面
     *
     * @param activity
     * @param title
     * @param url
     * @param urlType
     * @param isAppend
     * @param isShare
     * @param id
     */
    public static void startSharablePageWithId(Activity activity, String title, String url, String urlType, boolean
            isAppend, boolean isShare, String id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, HuiFuWebViewActivity.class);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("urlType", urlType);
        bundle.putBoolean("isAppend", isAppend);
        bundle.putBoolean("isShare", isShare);
        bundle.putString("id", id);

        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * 启动指定页面
     *
     * @param activity
     * @param bundle
     */
    public static void startWithBundle(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, HuiFuWebViewActivity.class);
        // With a null bundle the intent carries no extras, so HuiFuWebFragment opens.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 启动指定页面
     *
     * @param context
     * @param bundle
     */
    public static void startWithBundleFromContext(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HuiFuWebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // setFlags replaces any flags, which on this fresh intent leaves only NEW_TASK, as a
        // non-Activity Context needs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动指定页面
     *
     * @param activity
     * @param bundle
     */
    public static void startWithBundleDirect(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, HuiFuWebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startWithBundleNewTask(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HuiFuWebViewActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only the first press of back is handled; repeats and other keys reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (currentFragment instanceof HuiFuRechargeSuccessFragment || currentFragment instanceof
                    HuiFuWithdrawalSuccessFragment) {
                // Success screens go to MainActivity rather than back into the finished payment
                // page, and this activity is not finished.
                startActivity(new Intent(this, MainActivity.class));
            } else if (currentFragment instanceof UrlFragment) {
                ((UrlFragment) currentFragment).goBack();
            } else {
                popBackStack();
            }
            handled = true;
        }
        // Returns true for a handled back press, otherwise it defers to the superclass.
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng activity session tracking, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
