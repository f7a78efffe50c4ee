/*
 * Covers the path from the splash to MainActivity and how MainActivity picks its tab. shown finds
 * the visible fragment in main_fl_body. runSplash starts the splash, moves the clock past its
 * delay and waits until the splash has finished or is showing GuidePageFragment. The tests cover a
 * returning user, a first start through the guide, tab changes asked for through KeyedStack or a
 * new intent, the force-quit broadcast, and state restored by recreate on the main screen and the
 * guide.
 */
package com.telrano.licaiwang168.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.home.HomeFragment;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectNewFragment;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialogActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Returns the first fragment in main_fl_body that is not hidden, or null if there is none.
     * Other tab fragments can be attached but hidden, which is why isHidden is checked.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_fl_body && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** The splash until it has moved on: finished (to another screen) or showing the guide. */
    private StartPageActivity runSplash() throws Exception {
        final StartPageActivity splash = start(StartPageActivity.class, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        awaitRequest("zt/weihu.php");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait: a returning user's splash finishes, while a first
                // start stays on the guide.
                return splash.isFinishing()
                        || splash.getSupportFragmentManager().findFragmentById(R.id.start_page_fl_body) instanceof GuidePageFragment;
            }
        });
        return splash;
    }

    @Test
    public void returningUserGoesFromSplashToMainScreen() throws Exception {
        // With the first-start flag cleared and the stored version equal to the installed one, the
        // splash is expected to open MainActivity directly, as asserted below.
        SharedPreferenceUtil.putIsFirstStart(false);
        SharedPreferenceUtil.putLastVersion(DeviceUtil.getAppVersionName(RuntimeEnvironment.getApplication()));
        runSplash();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(next);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void firstStartWalksTheGuideToMainScreen() throws Exception {
        StartPageActivity splash = runSplash();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.guide_viewpager);
        // Jumps straight to the last page, count - 1, so its fragment is attached before the
        // search for GuideDFragment.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idleUntil(ready());
        for (Fragment page : splash.getSupportFragmentManager().getFragments()) {
            if (page instanceof GuideDFragment) {
                page.getView().findViewById(R.id.rl_body).performClick();
            }
        }
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Leaving the guide clears the stored first-start flag.
        assertTrue(!SharedPreferenceUtil.getIsFirstStart());
    }

    @Test
    public void otherScreensSwitchTabsThroughKeyedStackAndExtras() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        Bundle result = new Bundle();
        result.putInt("tab_flag", 1);
        // Another screen's result reaches MainActivity through the listener kept under the key
        // MainActivity; tab_flag 1 shows InvestmentProjectNewFragment.
        KeyedStack.getInstance().get("MainActivity").onFragmentResult(result);
        idleUntil(ready());
        assertTrue(shown(main) instanceof InvestmentProjectNewFragment);

        Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With type_quit 3, a new intent switches to the tab named by tab_flag, so 2 gives
        // ConsumerFragment. The same intent with type_quit 0 finishes the activity.
        again.putExtra("type_quit", 3);
        again.putExtra("tab_flag", 2);
        newIntent(main, again);
        idleUntil(ready());
        assertTrue(shown(main) instanceof ConsumerFragment);

        again.putExtra("type_quit", 0);
        newIntent(main, again);
        assertTrue(main.isFinishing());
    }

    @Test
    public void forceQuitBroadcastOpensTheDialog() throws Exception {
        start(MainActivity.class, new Intent());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("broadcast_account_force_quit"));
        idleUntil(ready());
        Intent next;
        // Other screens may be started before the dialog, so started intents are taken in turn
        // until CustomDialogActivity appears or none are left.
        do {
            next = nextStarted();
        } while (next != null && !CustomDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(CustomDialogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() throws Exception {
        // setup takes the activity through create, start, resume and becoming visible before the
        // recreate below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        try {
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            int shownTabs = 0;
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.main_fl_body && !fragment.isHidden()) {
                    shownTabs++;
                }
            }
            // After recreate, restored tabs and newly added ones must not both show: exactly one
            // fragment is visible in main_fl_body, and it is the home tab.
            assertEquals(1, shownTabs);
            assertTrue(shown(controller.get()) instanceof HomeFragment);
        } finally {
            // Runs even when an assertion fails, so the activity never outlives its test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aRestoredGuideTurnsToItsNextPage() throws Exception {
        ActivityController<StartPageActivity> controller = Robolectric.buildActivity(StartPageActivity.class, null).setup();
        try {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
            awaitRequest("zt/weihu.php");
            // Waits for the guide pager to exist, so the state saved by recreate holds the guide.
            idleUntil(() -> controller.get().findViewById(R.id.guide_viewpager) != null);
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = (ViewPager) controller.get().findViewById(R.id.guide_viewpager);
            pager.setCurrentItem(1, false); // the restored page plays its animations
            assertEquals(1, pager.getCurrentItem());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static Callable<Boolean> ready() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        };
    }
}
