/*
 * Hosts the verification flow. initData creates an InvestmentConditionPresenter with this activity
 * as its ConditionView and asks it to check conditions. showVerifyResult then chooses which
 * fragment to add into the fuihu_fy_body area: 1 adds the name-verification form, 2 adds the
 * verification success screen, and 3 only logs. The presenter field is package-visible so hosted
 * fragments can trigger checkConditions again.
 */
package com.telrano.licaiwang168.content.huifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.huifu.presenter.InvestmentConditionPresenter;
import com.telrano.licaiwang168.content.huifu.presenter.NameVerifiedPresenter;
import com.telrano.licaiwang168.content.huifu.view.ConditionView;

public class HuiFuActivity extends BaseActivity implements ConditionView {

    private static final String TAG = HuiFuActivity.class.getSimpleName();

     NameVerifiedPresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_huifu);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent.getBundleExtra("bundle") != null) {
        }
        // Created only here; onDestroy calls onUnsubscribe on it, so that call needs initData to
        // have run.
        presenter = new InvestmentConditionPresenter(this);
        presenter.checkConditions();

    }



    @Override
    protected int getContentAreaId() {
        return R.id.fuihu_fy_body;
    }

    @Override

    public void showVerifyResult(int condition) {
        // Values outside 1 to 3 match no case and change nothing.
        switch (condition) {
            case 1:
                Log.i(TAG,"实名认证");
                addFragment(NameVerifiedFragment2.newInstance(),false);
                break;
            case 2:
                Log.i(TAG,"绑定银行卡");
                addFragment(NameVerifiedSuccessFragment2.newInstance(),false);
                break;
            case 3:
                Log.i(TAG,"充值");
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onUnsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
