/*
 * Hosts the financial records screen. initView builds a title-less window with the investment
 * layout, notifies the push SDK of app start and adds FinancialRecordsFragment into the area
 * getContentAreaId names. onResume and onPause report the page to the analytics SDK.
 */
package com.telrano.licaiwang168.content.financial.records;

import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 资金记录
 */
public class FinancialRecordsActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investment);
        PushAgent.getInstance(this).onAppStart();

        addFragment(new FinancialRecordsFragment(), false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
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
