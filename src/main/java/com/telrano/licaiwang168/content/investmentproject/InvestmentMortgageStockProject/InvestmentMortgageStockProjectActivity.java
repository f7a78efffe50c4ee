/*
 * Hosts one fragment chosen by the int "type" in the "bundle" extra of the starting intent. Type 1
 * shows the introduction fragment, with the whole bundle as its arguments. Type 2 shows the
 * project list fragment, built from the bundle's "title" and "listType" strings. Fragments go into
 * the container returned by getContentAreaId, and Umeng analytics is told of each resume and
 * pause.
 */
package com.telrano.licaiwang168.content.investmentproject.InvestmentMortgageStockProject;

import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

public class InvestmentMortgageStockProjectActivity extends BaseActivity {
    private static String TAG=InvestmentMortgageStockProjectActivity.class.getSimpleName();

    private Bundle extras;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investment_mortgage_stock_project);

    }

    @Override
    protected void initData() {
        extras = getIntent().getBundleExtra("bundle");
        // With no "bundle" extra no fragment is added, so the content area stays empty.
        if (extras != null) {
            showFragmentByType(extras.getInt("type"));
        }
    }

    /**
     * 根据不同类型显示不同Fragment
     * 1--项目介绍页
     * 2--项目列表页
     */
    private void showFragmentByType(int getType) {
        // Any other type adds nothing, including the 0 that getInt returns when "type" is absent.
        switch (getType) {
            case 1:
                addFragment(new InvestmentUnderstandMortgageStockProjectFragment(), extras, false);
                break;
            case 2:
                addFragment(InvestmentMortgageStockProjectFragment.newInstance(extras.getString("title"), extras.getString("listType")), false);
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getContentAreaId(){
        return R.id.investment_mortgage_stock_project_fl_body;
    }
}
