/*
 * Hosts the registration flow in a title-less window with a RegisterFragment in its body
 * container. On back, the top KeyEventListener in PageStack gets onCancel before the default back
 * handling runs. When the activity is destroyed, it asks up to three listeners stored in
 * KeyedStack under the investment project, new-investor project and home tags to refresh.
 */
package com.telrano.licaiwang168.content.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.home.HomeFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationFragment;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTiroProjectNewFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.KeyEventListener;

public class RegisterActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView; Android throws
        // AndroidRuntimeException if content was added first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initData() {
        addFragment(new RegisterFragment(), false);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected int getContentAreaId() {
        return R.id.register_fl_body;
    }

    @Override
    public void onBackPressed() {
        // When peek gives null, only the normal back handling runs.
        KeyEventListener listener = PageStack.getInstance().peek();
        if (listener != null) {
            listener.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each refresh comes after super.onDestroy and is skipped when nothing is stored under
        // that key. It runs whenever the activity is destroyed, whether or not a registration
        // finished.
        FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(InvestmentProjectInformationFragment.TAG);
        if (fragmentResultListener != null) {
            fragmentResultListener.onFragmentUpdate();
        }
        FragmentResultListener fragmentResultListener1 = KeyedStack.getInstance().get(InvestmentTiroProjectNewFragment.FRAGMENT_TAG);
        if (fragmentResultListener1 != null) {
            fragmentResultListener1.onFragmentUpdate();
        }
        FragmentResultListener fragmentResultListener2 = KeyedStack.getInstance().get(HomeFragment.TAG);
        if (fragmentResultListener2 != null) {
            fragmentResultListener2.onFragmentUpdate();
        }

    }
}
