/*
 * Hosts the voucher list: it removes the title bar, inflates the container layout and adds one
 * VoucherFragment, whose extras, when present, carry the fromType, nid, title and invest_money
 * values that the fragment reads. getContentAreaId names the container for that fragment, and
 * analytics hooks wrap resume and pause.
 */
package com.telrano.licaiwang168.content.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 文件描述：现金券列表页面，可选择投资使用的现金券
 */
public class VoucherActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView below, or the window may
        // already be set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 友盟消息推送，设置为应用启动方式
        PushAgent.getInstance(this).onAppStart();

        setContentView(R.layout.activity_investment);
        // When the activity is recreated the saved state is non-null, so no second fragment is
        // added on top of the restored one.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                addFragment(new VoucherFragment(), bundle, false);
            } else {
                addFragment(new VoucherFragment(), false);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, VoucherActivity.class);
        starter.putExtras(bundle);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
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
