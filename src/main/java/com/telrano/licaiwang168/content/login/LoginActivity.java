/*
 * Hosts the login screens in one fragment container and picks which one to show from the type
 * extra of its launching Intent. The static start helpers build that Intent with type, tag_flag
 * and optional flags; initData reads them back, and showFragmentForType turns them into fragment
 * arguments. While started, the activity registers a KeyedStack listener so other screens can ask
 * it to show the type 1 login again. On destruction it asks three other registered screens to
 * refresh. It also forwards lifecycle and result callbacks to the share and analytics agents.
 */
package com.telrano.licaiwang168.content.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.home.HomeFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationFragment;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTiroProjectNewFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

public class LoginActivity extends BaseActivity {

    public static final String logTag = LoginActivity.class.getSimpleName();

    /**
     * Obtained in onCreate and exposed to hosted fragments through getShareApi.
     */
    private UMShareAPI shareApi;
    // data
    private int tagFlag = -1;
    private boolean isGotoMain = false;
    private boolean isGestureLockOpen = false;

    private BaseFragment currentFragment = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void initData() {
        // A missing type falls back to 1, the default login screen; a missing tag_flag gives -1,
        // and both booleans default to false.
        int type = getIntent().getIntExtra("type", 1);
        isGotoMain = getIntent().getBooleanExtra("is_goto_main", false);
        tagFlag = getIntent().getIntExtra("tag_flag", -1);
        isGestureLockOpen = getIntent().getBooleanExtra("is_open_gesture_lock", false);
         /*type 决定显示哪个登录页面*/
        showFragmentForType(type, tagFlag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. A type_quit of 0 closes this
        // activity; any other value, including the -1 default, is ignored.
        setIntent(intent);
        int type = getIntent().getIntExtra("type_quit", -1);
        switch (type) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the share API instance is obtained below.
        Config.isNeedAuth = true;

        shareApi = UMShareAPI.get(this);
    }

    public UMShareAPI getShareApi() {
        return shareApi;
    }

    public static void startWithTypeAndFlag(Context context, int type, int tagFlag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tag_flag", tagFlag);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tag_flag", -1);
        context.startActivity(intent);
    }

    public static void startWithGestureLock(Context context, int type, boolean isGestureLockOpen) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tag_flag", -1);
        intent.putExtra("is_open_gesture_lock", isGestureLockOpen);
        context.startActivity(intent);
    }

    public static void startWithTypeFlagAndMain(Context context, int type, int flag, boolean isGotoMain) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tag_flag", flag);
        intent.putExtra("is_goto_main", isGotoMain);
        context.startActivity(intent);
    }

    private void showFragmentForType(int type, int flag) {
        // Every fragment gets the same Bundle of tag_flag, is_goto_main and is_open_gesture_lock.
        // Type 1 chooses LoginFragment when the stored login type is -1; otherwise it pops one
        // back stack entry, if any, and adds LoginFragment2. Types 2 and 3 add their own screens,
        // and any other type adds nothing. For example, type 3 with flag 4 shows Login168Fragment
        // reading tag_flag 4.
        Bundle args = new Bundle();
        args.putInt("tag_flag", flag);
        args.putBoolean("is_goto_main", isGotoMain);
        args.putBoolean("is_open_gesture_lock", isGestureLockOpen);
        switch (type) {
            case 1:
                if (SharedPreferenceUtil.getUserLoginType() == -1) {
                    currentFragment = new LoginFragment();
                    addFragment(currentFragment, args, false);
                } else {
                    if(mFragmentManager.getBackStackEntryCount() != 0){
                        mFragmentManager.popBackStack();
                    }
                    addFragment(new LoginFragment2(), args, false);
                }
                break;
            case 2:
                addFragment(new LoginZhongJinFragment(), args, false);
                break;
            case 3:
                addFragment(new Login168Fragment(), args, false);
                break;
        }

    }

    @Override
    protected int getContentAreaId() {
        return R.id.login_fl_body;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered under logTag on each start. A result shows the type 1 screen again, using the
        // tag_flag it carries or -1 if that key is absent.
        KeyedStack.getInstance().put(logTag, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle parameter) {
                super.onFragmentResult(parameter);
                int type = 1;
                int flag = parameter.getInt("tag_flag", -1);
                showFragmentForType(type, flag);
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share API so its callbacks for screens it launched can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and page start here pair with pause and page end in onPause, keeping the
        // analytics session balanced.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(logTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API, then tells the project detail, new-user project and home
        // listeners, each only if registered, to refresh.
        UMShareAPI.get(this).release();
        FragmentResultListener listener1 = KeyedStack.getInstance().get(InvestmentProjectInformationFragment.TAG);
        if (listener1 != null) {
            listener1.onFragmentUpdate();
        }
        FragmentResultListener listener2 = KeyedStack.getInstance().get(InvestmentTiroProjectNewFragment.FRAGMENT_TAG);
        if (listener2 != null) {
            listener2.onFragmentUpdate();
        }
        FragmentResultListener listener3 = KeyedStack.getInstance().get(HomeFragment.TAG);
        if (listener3 != null) {
            listener3.onFragmentUpdate();
        }
    }
}
