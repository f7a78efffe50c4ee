/*
 * Hosts the one-key detail screen: it sets the investment layout, passes a new
 * OneKeyDetailFragment and the launching intent's extras to addFragment, and reports
 * investment_fl_body as the container for content.
 */
package com.telrano.licaiwang168.content.onekey.investment;

import android.os.Bundle;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

public class OneKeyDetailActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_investment);
        OneKeyDetailFragment fragment = new OneKeyDetailFragment();
        addFragment(fragment,getIntent().getExtras(),false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }
}
