/*
 * Hosts a RedBagFragment in the investment layout, with no title bar, and hooks push start and
 * analytics session calls into the lifecycle.
 */
package com.telrano.licaiwang168.content.redbag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

public class RedBagActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_investment);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, so adding another would duplicate it.
        if (savedInstanceState == null) {
            RedBagFragment fragment = new RedBagFragment();
            addFragment(fragment, false);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    public static void start(Context context, Bundle extras) {
        Intent profitsIntent = new Intent(context, RedBagActivity.class);
        profitsIntent.putExtras(extras);
        // NEW_TASK lets a non-Activity context, such as an application context, start this screen.
        profitsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(profitsIntent);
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
