/*
 * Hosts the novice area. initView sets a title-less layout, signals app start to the push agent,
 * and adds InvestmentTiroProjectNewFragment, with no extras, into the container that
 * getContentAreaId returns. start launches the screen from any kind of context, and onResume and
 * onPause bracket the analytics session.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 新手专区
 */
public class InvestmentTireProjectActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before setContentView. Window features cannot be requested once the content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investment_tire_project);
        PushAgent.getInstance(this).onAppStart();

        // The novice product page; it pushes InvestmentTiroProjectDetailFragment into this area.
        addFragment(new InvestmentTiroProjectNewFragment(), false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investement_tiro_project_fl_body;
    }

    /**
     * Callers pass the application context too (push notifications), so a non-Activity context
     * starts a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvestmentTireProjectActivity.class);
        // An Activity context keeps the new screen in the caller's own task, so no flag is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
