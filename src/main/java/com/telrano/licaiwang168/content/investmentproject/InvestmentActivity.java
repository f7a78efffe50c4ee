/*
 * Hosts the investment flow. initView picks the root fragment from the intent extras
 * (InvestmentBondFragment when "isBond" is true, otherwise InvestmentFragment) and adds it to the
 * investment_fl_body area. The static launchers pack project fields into a Bundle under fixed
 * keys, which becomes the root fragment's arguments. Child fragments register through
 * setCurrentFragment so onKeyDown can pass back presses to them. onResume and onPause report page
 * start and end to Umeng analytics.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.util.Logg;

/**
 * 投资项目页面
 */
public class InvestmentActivity extends BaseActivity {

    /**
     * Used both as the analytics page name and as the log tag in launchInvestment.
     */
    private static String pageName = InvestmentActivity.class.getSimpleName();
    /**
     * Set only through setCurrentFragment; while it is null, onKeyDown falls through to
     * popBackStack.
     */
    private Fragment currentFragment;

    @Override
    protected int getContentAreaId() {
        return R.id.investment_fl_body;
    }

    /**
     * Kept so onNewIntent refreshes the existing root instead of building a new one.
     */
    BaseFragment rootFragment = null;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investment);

        PushAgent.getInstance(this).onAppStart();

        Bundle bundle = getIntent().getExtras();
        rootFragment = new InvestmentFragment();
        if (bundle != null) {
            // A missing "isBond" key reads as false, keeping InvestmentFragment as the root.
            boolean isBond = bundle.getBoolean("isBond");
            if (isBond) {
                rootFragment = new InvestmentBondFragment();
            }
        }

        // The whole extras bundle becomes the root's arguments; it is null when the activity is
        // started without extras.
        addFragment(rootFragment, bundle, false);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent itself is never read; only the existing root is refreshed, by
        // auto-refresh for InvestmentFragment and refreshData otherwise.
        if (rootFragment instanceof InvestmentFragment) {
            ((InvestmentFragment) rootFragment).startAutoRefresh();
        } else {
            ((InvestmentBondFragment) rootFragment).refreshData();
        }

    }

    /**
     * 启动标的全称:XX项目
     *
     * @param context             ： 上下文（Context）
     * @param borrowNid           ： 标的nid
     * @param name                标的： 名字
     * @param accountWait         标的： 金额
     * @param period              标的： 期限
     * @param borrowApr           标的： 年化利率
     * @param extendRate          标： 额外利率
     * @param redbagRate          标的： 红包利率
     * @param accoutMin           标的： 最小可投金额
     * @param accoutMax           标的： 最大可投金额
     */

    public static void startInvestment(Activity context, String borrowNid, String name, String accountWait, String period, String borrowApr, String extendRate, String redbagRate, String accoutMin, String accoutMax) {
        // A regular project: both isBond and isTire are false.
        launchInvestment(context, borrowNid, name, accountWait, period, borrowApr, extendRate, redbagRate, accoutMin, accoutMax, false, false);
    }
    
    /**
     * 启动体验标的全称:XX项目
     *
     * @param context             ： 上下文（Context）
     * @param borrowNid           ： 标的nid
     * @param name                标的： 名字
     * @param accountWait         标的： 金额
     * @param period              标的： 期限
     * @param borrowApr           标的： 年化利率
     * @param extendRate          标： 额外利率
     * @param redbagRate          标的： 红包利率
     * @param accoutMin           标的： 最小可投金额
     * @param accoutMax           标的： 最大可投金额
     */
    public static void startTireInvestment(Activity context, String borrowNid, String name, String accountWait, String period, String borrowApr, String extendRate, String redbagRate, String accoutMin, String accoutMax) {
        // Differs from startInvestment only by setting is_tire_project to true.
        launchInvestment(context, borrowNid, name, accountWait, period, borrowApr, extendRate, redbagRate, accoutMin, accoutMax, false, true);
    }

    public static void launchInvestment(Activity context, String borrowNid, String name, String accountWait, String period, String borrowApr, String extendRate, String redbagRate, String accoutMin, String accoutMax, boolean isBond, boolean isTire) {
        // Any exception while building or starting the intent is logged and swallowed, so the
        // caller gets no signal that the launch failed.
        try {
            Intent intent = new Intent(context,
                    InvestmentActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("borrow_nid", borrowNid);
            bundle.putString("borrow_account_wait", accountWait);
            bundle.putString("borrow_period", period);
            bundle.putString("borrow_apr", borrowApr);
            bundle.putString("extend_rate", extendRate);
            bundle.putString("redbag_rate", redbagRate);
            bundle.putString("name", name);
            bundle.putString("account_min", accoutMin);
            bundle.putString("account_max", accoutMax);
            bundle.putBoolean("isBond", isBond);
            bundle.putBoolean("is_tire_project", isTire);

            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            Logg.e(pageName, e.getMessage(), e);
        }

    }

    public static void startInvestmentWithBundle(Context context, Bundle bundle, boolean isBond) {
        Intent intent = new Intent(context,
                InvestmentActivity.class);
        // A null bundle is replaced; otherwise "isBond" is written into the caller's own bundle
        // object.
        if (bundle == null)
            bundle = new Bundle();
        bundle.putBoolean("isBond", isBond);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled here and always consumed; repeats and
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // The success screen gets its own goBack, the HuiFu page walks its web history, and
            // every other fragment is simply popped.
            if (currentFragment instanceof InvestmentSuccessFragment) {
                ((InvestmentSuccessFragment) currentFragment).goBack();
            } else if (currentFragment instanceof HuiFuInvestmentFragment) {
                ((HuiFuInvestmentFragment) currentFragment).handleBack();
            } else {
                popBackStack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session and page tracking are paired with the onPause calls below under the same page
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }
}
