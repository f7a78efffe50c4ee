package com.telrano.licaiwang168.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.forum.ForumWebFragment;
import com.telrano.licaiwang168.content.home.HomeFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectNewFragment;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.more.MoreFragment;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.nav.TabIconManager;
import com.telrano.licaiwang168.service.TimingService;
import com.telrano.licaiwang168.tools.Constants;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.widget.CustomDialogActivity;

/**
 * 主界面：首页、投资、账户、更多、论坛五个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indexed like TabIconManager: 0 home, 1 investment, 2 account, 3 more, 4 forum. A tab is
     * built the first time it is shown and then only hidden and shown again.
     */
    private BaseFragment[] tabFragments = new BaseFragment[5];
    private static final String TAB_TAG_PREFIX = "main_tab_";
    private int currentTab = -1;
    private TabIconManager tabIconManager;
    /**
     * Handed to the forum tab as its "bbs_url" argument when that tab is built.
     */
    private String bbsUrl;

    /**
     * Other screens switch tabs with an int "tab_flag" and report a logout with onFragmentUpdate.
     */
    private FragmentResultListener resultListener = new FragmentResultListener() {
        @Override
        public void onFragmentResult(Bundle result) {
            showTab(result.getInt("tab_flag", -1));
        }

        @Override
        public void onFragmentUpdate() {
            resetAccountTab();
        }
    };

    /**
     * MyApplication sends "broadcast_account_force_quit" when the account was logged in elsewhere.
     */
    private BroadcastReceiver forceQuitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent dialogIntent = new Intent(MainActivity.this, CustomDialogActivity.class);
            dialogIntent.putExtra("contents", intent.getStringExtra("contents"));
            startActivity(dialogIntent);
        }
    };

    @Override
    protected int getContentAreaId() {
        return R.id.main_fl_body;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyedStack.getInstance().put(Constants.TAG_MAIN, resultListener, false);
        IntentFilter filter = new IntentFilter("broadcast_account_force_quit");
        Helper.registerAppReceiver(this, forceQuitReceiver, filter);
        startService(new Intent(this, TimingService.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        PushAgent.getInstance(this).onAppStart();

        TabIconManager.TabViews views = new TabIconManager.TabViews();
        views.workIcon = (ImageView) findViewById(R.id.main_iv_tab_work);
        views.discoveryIcon = (ImageView) findViewById(R.id.main_iv_tab_discovery);
        views.mineIcon = (ImageView) findViewById(R.id.main_iv_tab_mine);
        views.moreIcon = (ImageView) findViewById(R.id.main_iv_tab_more);
        views.forumIcon = (ImageView) findViewById(R.id.main_iv_tab_forum);
        views.workLabel = (TextView) findViewById(R.id.main_tv_tab_work);
        views.discoveryLabel = (TextView) findViewById(R.id.main_tv_tab_discovery);
        views.mineLabel = (TextView) findViewById(R.id.main_tv_tab_mine);
        views.moreLabel = (TextView) findViewById(R.id.main_tv_tab_more);
        views.forumLabel = (TextView) findViewById(R.id.main_tv_tab_forum);
        tabIconManager = TabIconManager.getInstance(views);

        findViewById(R.id.main_ll_tab_work).setOnClickListener(this);
        findViewById(R.id.main_ll_tab_discovery).setOnClickListener(this);
        findViewById(R.id.main_ll_tab_mine).setOnClickListener(this);
        findViewById(R.id.main_ll_tab_more).setOnClickListener(this);
        findViewById(R.id.main_ll_tab_forum).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Tabs restored by the fragment manager are taken back and hidden until shown again.
        FragmentTransaction restoreFt = mFragmentManager.beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            tabFragments[i] = (BaseFragment) mFragmentManager.findFragmentByTag(TAB_TAG_PREFIX + i);
            if (tabFragments[i] != null) {
                restoreFt.hide(tabFragments[i]);
            }
        }
        restoreFt.commitAllowingStateLoss();
        showTab(0);
        handleIntent(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The home tab registered its listener in onStart; a result asks it for the advertisement
        // pop-up, which it shows at most once a day.
        FragmentResultListener homeListener = KeyedStack.getInstance().get(HomeFragment.TAG);
        if (homeListener != null) {
            homeListener.onFragmentResult(new Bundle());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * type_quit: 0 exit, 1 back after a forced logout, 2 refresh the user state (and go to
     * tab_flag if given), 3 go to tab_flag (the investment tab if none), 4 open safety
     * certification, 5 open the forum (with bbs_url if given), 6 open the account tab.
     */
    private void handleIntent(Intent intent) {
        int tabFlag = intent.getIntExtra("tab_flag", -1);
        switch (intent.getIntExtra("type_quit", -1)) {
            case 0:
                finish();
                break;
            case 1:
                resetAccountTab();
                showTab(2);
                break;
            case 2:
                refreshUser();
                showTab(tabFlag);
                break;
            case 3:
                showTab(tabFlag == -1 ? Constants.TAB_INVESTMENT : tabFlag);
                break;
            case 4:
                SafetyCertificationActivity.launch(this, 0);
                break;
            case 5:
                openForum(intent.getStringExtra("bbs_url"));
                break;
            case 6:
                showTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * Any index outside 0 to 4 (such as -1 for "no tab given") leaves the current tab.
     */
    private void showTab(int index) {
        if (index < 0 || index >= tabFragments.length || index == currentTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (currentTab != -1) {
            ft.hide(tabFragments[currentTab]);
        }
        if (tabFragments[index] == null) {
            tabFragments[index] = createTab(index);
            ft.add(getContentAreaId(), tabFragments[index], TAB_TAG_PREFIX + index);
        } else {
            ft.show(tabFragments[index]);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
        tabIconManager.updateTab(index);
    }

    private BaseFragment createTab(int index) {
        switch (index) {
            case 1:
                return InvestmentProjectNewFragment.newInstance(1);
            case 2:
                return new ConsumerFragment();
            case 3:
                return new MoreFragment();
            case 4:
                ForumWebFragment forumFragment = new ForumWebFragment();
                Bundle args = new Bundle();
                args.putString("bbs_url", bbsUrl);
                forumFragment.setArguments(args);
                return forumFragment;
            default:
                return new HomeFragment();
        }
    }

    /**
     * A new bbs_url rebuilds the forum tab so it opens that page.
     */
    private void openForum(String url) {
        if (url != null && tabFragments[4] != null) {
            mFragmentManager.beginTransaction().remove(tabFragments[4]).commitAllowingStateLoss();
            tabFragments[4] = null;
            if (currentTab == 4) {
                currentTab = -1;
            }
        }
        bbsUrl = url;
        showTab(4);
    }

    /**
     * Drops the account tab so it is built again, and so clears the figures of the logged-out
     * user, the next time it is shown.
     */
    private void resetAccountTab() {
        if (tabFragments[2] == null) {
            return;
        }
        mFragmentManager.beginTransaction().remove(tabFragments[2]).commitAllowingStateLoss();
        tabFragments[2] = null;
        if (currentTab == 2) {
            currentTab = -1;
            showTab(2);
        }
    }

    /**
     * Asks the tabs that show user data to reload it.
     */
    private void refreshUser() {
        String[] tags = {HomeFragment.TAG, "ConsumerFragment", "MoreFragment"};
        for (String tag : tags) {
            FragmentResultListener listener = KeyedStack.getInstance().get(tag);
            if (listener != null) {
                listener.onFragmentUpdate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int index;
        switch (v.getId()) {
            case R.id.main_ll_tab_discovery:
                index = 1;
                break;
            case R.id.main_ll_tab_mine:
                // A logged-out user is asked to log in (tag_flag 2: the account tab) instead.
                if (SystemUtils.isSessionEmpty()) {
                    LoginActivity.startWithTypeAndFlag(this, 3, 2);
                    return;
                }
                index = 2;
                break;
            case R.id.main_ll_tab_more:
                index = 3;
                break;
            case R.id.main_ll_tab_forum:
                index = 4;
                break;
            default:
                index = 0;
                break;
        }
        showTab(index);
    }

    /**
     * The forum tab's web view starts the file chooser from this Activity: its result goes back to
     * that page, as ForumActivity does for its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentResultListener listener = KeyedStack.getInstance().get(ForumWebFragment.TAG);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(forceQuitReceiver);
        KeyedStack.getInstance().remove(Constants.TAG_MAIN);
    }
}
