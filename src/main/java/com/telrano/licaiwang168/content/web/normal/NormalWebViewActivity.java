/*
 * Hosts a web page screen. start packs a title and a URL into the intent extras, and initView
 * passes those extras to a CashFragment placed in the investment_fl_body container. Fragments
 * report themselves through setCurrentFragment, and onKeyDown uses that field to choose what the
 * back key does. initData tells the Umeng push agent the app has started, and onResume and onPause
 * forward to Umeng analytics.
 */
package com.telrano.licaiwang168.content.web.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.web.HuiFuRechargeSuccessFragment;
import com.telrano.licaiwang168.content.web.HuiFuWithdrawalSuccessFragment;
import com.telrano.licaiwang168.content.web.UrlFragment;

public class NormalWebViewActivity extends BaseActivity {
    private BaseFragment currentFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_investment);

        // add fragment
        Bundle bundle = getIntent().getExtras();
        // The whole extras bundle, holding the "url" and "title" put there by start, is handed
        // over with the fragment.
        addFragment(new CashFragment(), bundle, false);
    }

    /**
     * The field starts as null, so until a fragment calls this, back presses take the popBackStack
     * branch.
     */
    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    protected void initData() {
        // umeng
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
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
     * Both values travel in one Bundle, which initView reads back whole with getExtras.
     */
    public static void start(Activity activity, String title, String url) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, NormalWebViewActivity.class);

        bundle.putString("url", url);
        bundle.putString("title", title);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled here; repeats from holding the key (repeat
        // count above 0) go to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // On either success screen, back opens MainActivity instead of stepping back into the
            // finished flow; this activity is not finished here.
            if (currentFragment instanceof HuiFuRechargeSuccessFragment || currentFragment instanceof HuiFuWithdrawalSuccessFragment) {// 跳转到主界面
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else if (currentFragment instanceof UrlFragment) {
                ((UrlFragment) currentFragment).goBack();

            } else {
                // Any other fragment, including a null currentFragment, pops one entry from the
                // fragment back stack.
                popBackStack();
            }

            // Returning true consumes the first back press in all three branches, so the default
            // back handling does not run for it.
            return true;// back button
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
