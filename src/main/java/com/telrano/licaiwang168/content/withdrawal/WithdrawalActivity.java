/*
 * Hosts the withdrawal flow. start copies a caller's Bundle into the intent, initData adds a
 * WithdrawalFragment built from those extras, and onNewIntent adds a fresh one whenever the
 * running activity gets a new intent. The back key checks currentFragment, set through
 * setFragment, to choose between unwinding to the tagged WithdrawalFragment and popping one entry.
 * Umeng push start and analytics resume and pause are reported along the way.
 */
package com.telrano.licaiwang168.content.withdrawal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;

public class WithdrawalActivity extends BaseActivity {

    /**
     * The success screen sets this when it is created; back then returns to WithdrawalFragment as
     * its own back button does.
     */
    private BaseFragment currentFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 去除默认Title栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // umeng
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        setContentView(R.layout.activity_investment);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();

        addFragment(new WithdrawalFragment(), bundle, false);
    }

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, WithdrawalActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    public void setFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Each new intent adds another WithdrawalFragment built from the new extras instead of
        // reusing the one already shown.
        addFragment(new WithdrawalFragment(), bundle, false);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (currentFragment instanceof WithdrawalSuccessFragment) {
                // Passing WithdrawalFragment.TAG lets the base class unwind to that entry rather
                // than going back a single step.
                popBackStack(WithdrawalFragment.TAG);
                // Cleared so later presses take the single-step branch until a screen registers
                // itself again.
                currentFragment = null;
            } else {
                popBackStack();
            }
            // The first back press is consumed in both branches, so the default back handling does
            // not run for it.
            return true;// back button
        }
        return super.onKeyDown(keyCode, event);
    }
}
