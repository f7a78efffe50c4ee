/*
 * Hosts PaymentPlanCalendarFragment. initView sets a title-less window and the layout, then adds
 * the fragment into the container whose id getContentAreaId returns.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 回款日历
 */
public class PaymentPlanCalendarActivity extends BaseActivity {

    @Override
    protected int getContentAreaId() {
        return R.id.payment_plan_calendar_fl_body;
    }

    /**
     * 设置界面
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, because Android throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment_plan_calendar);
        addFragment(new PaymentPlanCalendarFragment(), false);
    }

    /**
     * 设置数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 启动当前界面
     */
    public static void start(Context context) {
        // The helper starts the activity with no extras.
        context.startActivity(
                new Intent(context, PaymentPlanCalendarActivity.class));
    }

}
