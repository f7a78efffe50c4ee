/*
 * Hosts the invite-friends screen. initView sets a title-less layout, signals app start to the
 * push agent, and adds InvitedFragment into the container that getContentAreaId returns. onResume
 * and onPause bracket the analytics session.
 */
package com.telrano.licaiwang168.content.invited;

import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

/**
 * 邀请好友
 */
public class InvitedActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investment);
        PushAgent.getInstance(this).onAppStart();

        // InvitedFragment pushes InvitedDetailFragment into the same area.
        addFragment(new InvitedFragment(), false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentAreaId() {
        // This id comes from activity_investment, the layout set in initView.
        return R.id.investment_fl_body;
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
