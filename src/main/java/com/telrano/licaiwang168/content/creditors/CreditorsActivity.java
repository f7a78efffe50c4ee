/*
 * Hosts the bond transfer list: onCreate sets the activity_investment layout and adds a
 * CreditorsFragment to the container named by getContentAreaId, and start launches the screen with
 * optional extras.
 */
package com.telrano.licaiwang168.content.creditors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 债权转让
 */
public class CreditorsActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);
        CreditorsFragment fragment = new CreditorsFragment();
        addFragment(fragment, false);
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    /**
     * 启动界面
     *
     * @param context   上下文
     * @param condition 附加参数
     */
    public static void start(Context context, Bundle condition) {
        Intent intent = new Intent(context, CreditorsActivity.class);
        // NEW_TASK lets start be called with a non-activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras are copied only when given; a null condition starts the screen without any.
        if (condition != null)
            intent.putExtras(condition);
        context.startActivity(intent);
    }
}
