/*
 * Hosts the one-key investment tender screen. It inflates its layout and adds a
 * OneKeyInvestmentFragment that receives the launching intent's extras. getContentAreaId names
 * investment_fl_body as the content area, and the first back-key press closes the activity.
 */
package com.telrano.licaiwang168.content.onekey.investment.tender;

import android.os.Bundle;
import android.view.KeyEvent;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 一键投资--->投标
 */
public class OneKeyInvestmentActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_investment);
        addFragment(new OneKeyInvestmentFragment(), getIntent().getExtras(), false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of a held back key finishes the activity;
        // repeated events go to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
