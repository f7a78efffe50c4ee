package com.telrano.licaiwang168.content.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Reaches a screen the user's way (logged in, account tab of MainActivity, one tap) and runs the
 * main looper as frames pass: the pull-to-refresh scroll re-posts itself until its clock has moved,
 * so a plain idle() never ends while one runs.
 */
public abstract class AccountTabTest extends AppTest {
    protected MainActivity main;

    /** Logs a real-named user in, opens the account tab and taps the view; the Activity it started. */
    protected Intent tapOnAccountTab(int viewId) {
        SharedPreferenceUtil.putSessionID("sid1");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        SharedPreferenceUtil.putUserCom(true);
        SharedPreferenceUtil.putUserPhone("13812345678");
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        settle();
        while (nextStarted() != null) {
            // what the home tab started
        }
        main.findViewById(viewId).performClick();
        return nextStarted();
    }

    /** As AppTest's, then time passes as it does before a user acts (BaseActivity's add guard). */
    @Override
    public <T extends android.app.Activity> T start(Class<T> clazz, Intent intent) {
        T activity = super.start(clazz, intent);
        settle();
        return activity;
    }

    /** Runs what the main looper has due, 20 ms a step. */
    protected static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int step = 0; step < 60; step++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            for (int n = 0; n < 50 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
        }
    }

    /** Runs the main looper until the condition holds and every Volley answer has been handled. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() || !answered()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; the server got " + server.requests());
            }
            Thread.sleep(10);
            settle();
        }
        settle();
    }

    protected static standin.LendingServer.Recorded await(final String path) throws Exception {
        waitFor(() -> server.last(path) != null);
        return server.last(path);
    }

    protected static Fragment shown(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The page the custodian's WebView reaches, told to the app's own WebViewClient. */
    protected static void pageFinished(WebView webView, String url) {
        settle();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        settle();
    }
}
