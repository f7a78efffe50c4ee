/*
 * Provides a base FragmentActivity whose onCreate gets the support FragmentManager, then calls the
 * subclass hooks initView and initData in that order, and then calls onAppStart on the push agent.
 * Fragment navigation goes through the addFragment, addHideFragment, addFragmentStateLoss and
 * replaceFragment methods. Each of them commits with commitAllowingStateLoss into the container
 * from getContentAreaId unless a view id is passed. Several of them share the isFragmentCommit
 * flag, which a Handler resets 500 ms later, so repeated taps inside that window are dropped.
 * Further helpers handle the soft keyboard, status bar translucency and height, foreground
 * detection, and the PHPSESSID cookie used by WebView.
 */
package com.telrano.licaiwang168.content;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /*Fragment管理器*/
    protected FragmentManager mFragmentManager = null;
    /*提交标识，防止短时间内重复提交Fragment事务*/
    private boolean isFragmentCommit = true;
    /*计时器Handler*/
    private Handler mHandlerTime = new Handler();
    /*Fragment*/
    private Fragment mContent = null;
    /**
     * status bar height
     */
    private int mStatusBarHeight = -1;
    /**
     * app status
     */
    private boolean isActive = true;

    /**
     * Id of the container view used by every overload that takes no explicit view id; that view
     * must exist in the layout by the time a transaction commits.
     */
    protected abstract int getContentAreaId();

    /**
     * Called from onCreate after mFragmentManager is assigned, so subclass code here can already
     * add or pop fragments; it receives the saved state unchanged.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Called right after initView, so views set up there are available here.
     */
    protected abstract void initData();

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化
        mFragmentManager = getSupportFragmentManager();

        // mFragmentManager has to be assigned before the hooks run, because addFragment and
        // popBackStack dereference it and subclasses may call them from initView or initData.
        initView(savedInstanceState);
        initData();

        // Runs for every activity that extends this class, after both hooks have returned.
        PushAgent.getInstance(anetwork.channel.e.b_2.b).onAppStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * app是否运行在前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only a process whose name equals the package name counts; a separate app process with a
        // suffixed name is not matched.
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (appProcesses == null)
            return false;

        // Returns true on the first process that matches both the name and IMPORTANCE_FOREGROUND;
        // a matching process at any other importance, such as visible, leads to false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes and writes them back, since
     * the change only takes effect through setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clearing ANDs with the inverted mask, so only this bit drops and every other window
            // flag keeps its value.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /*设置状态栏样式*/
    private void setStatusStyle() {
        // The translucent flag is only applied from KitKat on; on older versions only the tint
        // manager is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Tinting is enabled so a colored view is drawn behind the translucent status bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
    }

    /**
     * Unlike setStatusStyle, this sets the translucent flag without a version check and turns
     * tinting off, leaving the status bar translucent with no colored layer behind it.
     */
    @SuppressLint("InlinedApi")
    public void setSystemBarTintManager() {
        // setFlags with the same value and mask sets this one bit and leaves all other window
        // flags unchanged.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(false);
    }

    /**
     * Looks up the system dimension status_bar_height once and caches it, with -1 meaning not yet
     * known.
     */
    public int getmStatusBarHeight() {
        if (mStatusBarHeight == -1) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the resource is not found the id is 0, so the cache stays -1, the method returns
            // -1, and the lookup is repeated on every later call.
            if (resId > 0) {
                mStatusBarHeight = getResources().getDimensionPixelSize(resId);
            }
        }
        return mStatusBarHeight;
    }

    /**
     * 添加一个Fragment
     *
     * @param fragment     要添加的Fragment
     * @param addToBackStack 是否使用切换动画
     */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        // Passes an empty back stack name, so the fragment is added without a back stack entry;
        // addToBackStack here only decides whether the slide animations are set, and the 500 ms
        // guard is on.
        addFragment(fragment, null, "", getContentAreaId(), addToBackStack, true);
    }

    /**
     * 添加参数，可传值。
     *
     * @param fragment     Fragment对象
     * @param bundle       Bundle
     * @param addToBackStack 是否使用切换动画
     */
    public void addFragment(Fragment fragment, Bundle bundle,
                            boolean addToBackStack) {
        // Same as the overload above, but the bundle becomes the fragment's arguments before the
        // add.
        addFragment(fragment, bundle, "", getContentAreaId(), addToBackStack,
                true);
    }

    /**
     * 将Fragment加入堆栈，按Back键的时候可以逐级返回
     *
     * @param fragment     Fragment对象
     * @param backStackStr 堆栈加入的描述
     * @param addToBackStack 是否使用切换动画
     */
    public void addFragment(Fragment fragment, String backStackStr,
                            boolean addToBackStack) {
        // A non-blank backStackStr is what puts this transaction on the back stack; a null one
        // throws when trim is called.
        addFragment(fragment, null, backStackStr, getContentAreaId(),
                addToBackStack, true);
    }

    /**
     * 添加fragment
     */
    public void addFragment(Fragment fragment, Bundle bundle,
                            String backStackStr, boolean addToBackStack) {
        addFragment(fragment, bundle, backStackStr, getContentAreaId(),
                addToBackStack, true);
    }

    /**
     * Back键
     */
    public void popBackStack() {
        // The keyboard is hidden first so it does not stay open over the screen being returned to.
        closeKeyboard();

        int count = mFragmentManager.getBackStackEntryCount();
        // With an empty back stack there is nothing to pop, so Back closes the activity.
        if (count == 0) {
            finish();
        } else {
            mFragmentManager.popBackStack();
        }
    }

    /**
     * 退回到指定的Fragment
     *
     * @param fragmentName
     */
    public void popBackStack(String fragmentName) {
        closeKeyboard();

        int count = mFragmentManager.getBackStackEntryCount();
        if (count == 0) {
            finish();
        } else {
            // POP_BACK_STACK_INCLUSIVE also removes the entry named fragmentName: with entries A,
            // B, C, popping B leaves only A. If no entry has that name, nothing is popped.
            mFragmentManager.popBackStack(fragmentName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * 统一管理添加Fragment
     *
     * @param fragment       Fragment对象
     * @param bundle         Bundle
     * @param backStackStr   入栈的描述
     * @param viewId         加载容器
     * @param addToBackStack 是否使用切换动画
     * @param in             fragment进入动画
     * @param out            fragment退出动画
     * @param popIn          fragment退回进入动画
     * @param popOut         fragment退回退出动画
     */
    public void addFragment(Fragment fragment, Bundle bundle,
                            String backStackStr, int viewId, boolean addToBackStack, int in,
                            int out, int popIn, int popOut, boolean needDeboundce) {
        // All the short addFragment overloads end here: the keyboard is hidden, the optional
        // debounce is applied, and the fragment is added on top of whatever the container already
        // holds.
        closeKeyboard();

        // The first call clears the flag and posts a reset 500 ms later on the main thread, and
        // any call in between returns doing nothing. For example, calls at 0 ms and 200 ms add one
        // fragment, while a call at 600 ms adds again. The flag is shared with
        // addFragmentStateLoss, replaceFragment and the hide-and-add overload, so each of them
        // blocks the others too.
        if (needDeboundce) {
            if (isFragmentCommit) {
                isFragmentCommit = false;

                mHandlerTime.postDelayed(new Runnable() {
                    public void run() {
                        isFragmentCommit = true;
                    }
                }, 500L);
            } else {
                return;
            }
        }

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Here addToBackStack only chooses animations; popIn and popOut play when this transaction
        // is later popped.
        if (addToBackStack) {
            ft.setCustomAnimations(in, out, popIn, popOut);
        }

        if (bundle != null) {
            // The bundle replaces any arguments the fragment already had; a null bundle leaves
            // them untouched.
            fragment.setArguments(bundle);
        }
        // add stacks the fragment over existing ones in viewId without removing them, unlike
        // replaceFragment.
        ft.add(viewId, fragment);
        // A blank backStackStr, such as the "" passed by the short overloads, keeps the
        // transaction off the back stack, so Back cannot undo it.
        if (backStackStr.trim().length() != 0) {
            ft.addToBackStack(backStackStr);
        }
        // commitAllowingStateLoss lets the commit go through even after onSaveInstanceState, at
        // the cost that this change may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * 统一管理添加Fragment
     *
     * @param fragment       Fragment对象
     * @param bundle         Bundle
     * @param backStackStr   入栈的描述
     * @param viewId         加载容器
     * @param addToBackStack 是否使用切换动画
     */
    public void addFragment(Fragment fragment, Bundle bundle,
                            String backStackStr, int viewId, boolean addToBackStack, boolean needDeboundce) {
        // Supplies in_from_right/out_to_left for the forward change and in_from_left/out_to_right
        // for the pop.
        addFragment(fragment, bundle, backStackStr, viewId, addToBackStack,
                R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
                R.anim.out_to_right, needDeboundce);
    }

    /**
     * 带自定义动画效果的
     *
     * @param in     fragment进入动画
     * @param out    fragment退出动画
     * @param popIn  fragment退回进入动画
     * @param popOut fragment退回退出动画
     */

    public void addFragment(Fragment fragment, Bundle bundle, String backStackStr, int in, int out, int popIn, int popOut) {
        // Always sets the given animations and always debounces, using the default container.
        addFragment(fragment, bundle, backStackStr, getContentAreaId(), true, in, out, popIn, popOut, true);
    }

    /**
     * 添加Fragment，允许状态丢失
     */
    public void addFragmentStateLoss(Fragment fragment, Bundle bundle, String backStackStr,
                                     boolean addToBackStack) {
        // Follows the same steps as the main addFragment with the debounce always on, but with
        // in_from_left/out_to_right forward and back_enter/back_exit on pop; a blocked call simply
        // skips the whole block.
        closeKeyboard();
        if (isFragmentCommit) {
            isFragmentCommit = false;

            mHandlerTime.postDelayed(new Runnable() {
                public void run() {
                    isFragmentCommit = true;
                }
            }, 500L);

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (addToBackStack) {
                ft.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right, R.anim.back_enter, R.anim.back_exit);
            }

            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            ft.add(getContentAreaId(), fragment);
            if (backStackStr.trim().length() != 0) {
                ft.addToBackStack(backStackStr);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏当前Fragment并显示新的Fragment（带防重复提交）
     */
    public void addFragment(Fragment nowFragment, Fragment fragment, Bundle bundle, String backStackStr,
                            boolean addToBackStack) {
        // Applies the shared 500 ms guard and then delegates to the six-argument addHideFragment
        // in the default container; unlike addFragment, it does not hide the keyboard.
        if (isFragmentCommit) {
            isFragmentCommit = false;

            mHandlerTime.postDelayed(new Runnable() {
                public void run() {
                    isFragmentCommit = true;
                }
            }, 500L);

            addHideFragment(nowFragment, fragment, getContentAreaId(), bundle, backStackStr, addToBackStack);
        }
    }

    /**
     * 打开新界面的时候，需要将当前的隐藏掉。
     */
    public void addHideFragment(Fragment nowFragment, Fragment fragment, Bundle bundle, String backStackStr) {

        // mContent holds the last fragment shown by either addHideFragment, so asking for that
        // same fragment again does nothing; addFragment and replaceFragment never update it.
        if (mContent != fragment) {
            mContent = fragment;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // This variant always animates, whatever back stack name is given.
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                    R.anim.in_from_left, R.anim.out_to_right);

            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            // Popping this entry reverses the hide and the add or show, so nowFragment appears
            // again.
            if (backStackStr.trim().length() != 0) {
                ft.addToBackStack(backStackStr);
            }

            // A fragment already added, for example one hidden by an earlier call, is only shown
            // again, so it keeps its state and no second instance is added to the container.
            if (!fragment.isAdded()) {
                // 先判断是否被add过
                ft.hide(nowFragment).add(getContentAreaId(), fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(nowFragment).show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 隐藏当前Fragment并显示新的Fragment
     *
     * @param nowFragment    当前Fragment
     * @param fragment       需要替换的Fragment
     * @param contentResId   主页面容器
     * @param bundle         Bundle
     * @param backStackStr   入栈的描述
     * @param addToBackStack 是否使用切换动画
     */
    public void addHideFragment(Fragment nowFragment, Fragment fragment, int contentResId, Bundle bundle, String backStackStr,
                                boolean addToBackStack) {

        // Same guard on mContent as the four-argument version, but with no debounce here.
        if (mContent != fragment) {

            mContent = fragment;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // addToBackStack only picks the anim_enter/anim_exit and back_enter/back_exit
            // animations; contentResId is used in place of the default container.
            if (addToBackStack) {
                ft.setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit,
                        R.anim.back_enter, R.anim.back_exit);
            }

            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            if (backStackStr.trim().length() != 0) {
                ft.addToBackStack(backStackStr);
            }

            if (!fragment.isAdded()) {
                // 先判断是否被add过
                ft.hide(nowFragment).add(contentResId, fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(nowFragment).show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 替换Fragment
     */
    public void replaceFragment(Fragment fragment, Bundle bundle,
                                boolean addToBackStack) {
        closeKeyboard();

        // The shared 500 ms flag drops any replace that comes too soon after another guarded
        // transaction.
        if (isFragmentCommit) {
            isFragmentCommit = false;

            mHandlerTime.postDelayed(new Runnable() {
                public void run() {
                    isFragmentCommit = true;
                }
            }, 500L);

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (addToBackStack) {
                ft.setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit,
                        R.anim.back_enter, R.anim.back_exit);
            }

            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            // replace removes every fragment currently in the container, and since no back stack
            // entry is added, Back cannot bring them back.
            ft.replace(getContentAreaId(), fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 自动控制键盘的方法
     */
    public void ControlKeyboard() {
        // A one-shot Timer runs the toggle 300 ms later on its own thread, and the cancel inside
        // the task stops that thread after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager m = (InputMethodManager) BaseActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // This toggles rather than hides, so the result depends on whether the keyboard is
                // showing when the task runs.
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 300);
    }

    /**
     * 显示键盘
     *
     * @param edit EditText
     */
    public void showKeyboard(View edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is closed explicitly.
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 关闭键盘
     */
    public void closeKeyboard() {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 关闭键盘
     */
    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view
                .getContext().getSystemService(INPUT_METHOD_SERVICE);
        // Uses the token of the given view's window, so it works even when the focus is elsewhere;
        // the call is skipped when the manager reports that it is not active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    //=========Cookie==========

    /**
     * 添加将要访问的网页链接的cookies header头
     *
     * @param loadurl 访问的网页
     */
    public void synCookies(Context context, String loadurl) {
        //通过CookieManager设置cookie，WebView会使用该cookie
        CookieSyncManager.createInstance(context);
        // createInstance has to run before CookieSyncManager.getInstance, which throws otherwise.
        CookieManager cookieManager = CookieManager.getInstance();
        // The stored session id becomes a PHPSESSID cookie for loadurl, so a WebView loading that
        // URL sends the app's session.
        String phpsessid = "PHPSESSID=" +
                SharedPreferenceUtil.getSessionID();
        cookieManager.setCookie(loadurl, phpsessid);
        // Sync writes the cookie out right away instead of waiting for the periodic sync.
        CookieSyncManager.getInstance().sync();//同步cookie
    }

    /**
     * 移除cookie信息
     */
    public void removeCookies(Context context) {
        // createInstance is required here too, before getInstance is called below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie for every site, not only PHPSESSID.
        cookieManager.removeAllCookie();//移除cookie
        CookieSyncManager.getInstance().sync();
    }
}
