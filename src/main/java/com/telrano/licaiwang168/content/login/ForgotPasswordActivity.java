/*
 * Hosts the forgot-password flow. It inflates a title-less layout, hands BaseActivity the id of
 * the body container, and adds a ForgotPasswordFragment as the first screen. Other screens open it
 * through start.
 */
package com.telrano.licaiwang168.content.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

public class ForgotPasswordActivity extends BaseActivity {


    @Override
    protected int getContentAreaId() {
        return R.id.forgot_password_fl_body;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
    }

    @Override
    protected void initData() {
        addFragment(new ForgotPasswordFragment(), false);
    }

    /**
     * 启动方法
     * @param context 传入的 context 上下文
     */
    public static void start(Context context) {
        // The Intent has no extras or flags, so the activity always opens in its initial state.
        Intent starter = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(starter);
    }
}
