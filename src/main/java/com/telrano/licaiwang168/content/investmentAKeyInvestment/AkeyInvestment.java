/*
 * An activity built on BaseActivity whose setup hooks do nothing and whose content area id is 0.
 */
package com.telrano.licaiwang168.content.investmentAKeyInvestment;

import android.os.Bundle;

import com.telrano.licaiwang168.content.BaseActivity;

public class AkeyInvestment extends BaseActivity {

    @Override
    protected int getContentAreaId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }
}
