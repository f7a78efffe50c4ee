/*
 * Hosts the profit pages as fragments in investment_fl_body. initView picks a fragment from the
 * "page" extra and adds it only on a fresh start. The static start method launches the activity
 * with a caller-supplied bundle that reaches both createFragment and addFragment. MobclickAgent
 * session tracking follows onResume and onPause.
 */
package com.telrano.licaiwang168.content.profit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;

/**
 * 类描述: 收益分页主视图
 */
public class ProfitActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investment);
        PushAgent.getInstance(this).onAppStart();

        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            BaseFragment base = createFragment(bundle);
            addFragment(base, bundle, false);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    private BaseFragment createFragment(Bundle bundle) {
        String page = null;
        if (bundle != null) {
            page = bundle.getString("page");
        }
        // Switching on a null String throws NullPointerException, so a missing extra becomes ""
        // and falls to the default case.
        if (page == null) {
            page = "";
        }

        BaseFragment fragment;
        switch (page) {
            // Any unmatched name, including "", yields WaitProfitFragment; placing default first
            // has no effect on matching.
            default:
                fragment = new WaitProfitFragment();
                break;
            case "TotalAssetsFragment":
                fragment = new TotalAssetsFragment();
                break;
            case "AccumulatedEarningsFragment":
                fragment = new AccumulatedEarningsFragment();
                break;
            case "FrostListFragment":
                fragment = new FrostListFragment();
                break;
        }
        return fragment;
    }

    /**
     * 跳转自调方法
     */
    public static void start(Activity context, Bundle bundle){
        Intent intent = new Intent();
        intent.setClass(context, ProfitActivity.class);
        intent.putExtras(bundle);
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
