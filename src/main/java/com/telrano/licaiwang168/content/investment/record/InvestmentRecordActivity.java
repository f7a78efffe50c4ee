/*
 * Hosts the investment record screen. initView sets a title-less layout, signals app start to the
 * push agent, and adds InvestmentRecordFragment with the launching intent's extras into the
 * container that getContentAreaId returns. start builds that intent, and onResume and onPause
 * bracket the analytics session.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 投资记录
 */
public class InvestmentRecordActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before setContentView. The platform rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investment);
        PushAgent.getInstance(this).onAppStart();

        // The contract and repayment-plan pages are pushed from InvestmentRecordFragment.
        addFragment(new InvestmentRecordFragment(), getIntent().getExtras(), false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentAreaId() {
        // The same container id is used by activity_investment, the layout set in initView.
        return R.id.investment_fl_body;
    }

    /**
     * A null bundle starts the page with no extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, InvestmentRecordActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so analytics records each period in which this screen
        // is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
