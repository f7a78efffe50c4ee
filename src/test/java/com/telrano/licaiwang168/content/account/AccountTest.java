package com.telrano.licaiwang168.content.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.LendingServer;

/**
 * The account pages pull to refresh: the header's scroll posts itself again until the clock
 * passes its end, which idle() alone never lets happen. These waits run one due task at a time
 * and let a millisecond pass after each.
 */
public abstract class AccountTest extends AppTest {

    /** Logs the user in the way the app stores it (the splash sets the refresh flag). */
    static void logIn() {
        SharedPreferenceUtil.putSessionID("sess1");
        SharedPreferenceUtil.putUserPhoneBunding(true);
        SharedPreferenceUtil.putIsRefreshAccount(true);
    }

    static void settle() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** Lets time pass on the main looper (postDelayed work). */
    static void pass(long millis) {
        for (long t = 0; t < millis; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            settle();
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; the server got " + server.requests());
            }
            Thread.sleep(10);
            settle();
        }
        settle();
    }

    static LendingServer.Recorded await(final String path) throws Exception {
        waitFor(() -> server.last(path) != null);
        return server.last(path);
    }

    /** The main screen as the app starts it, on the account tab. */
    MainActivity openAccountTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        pass(200);
        return main;
    }
}
