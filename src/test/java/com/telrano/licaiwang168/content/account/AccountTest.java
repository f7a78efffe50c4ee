package com.telrano.licaiwang168.content.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectNewFragment;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.function.Predicate;


/** Shared steps of the account pages' tests. */
public abstract class AccountTest extends AppTest {

    /** Logs the user in the way the app stores it (the splash sets the refresh flag). */
    static void logIn() {
        SharedPreferenceUtil.putSessionID("sess1");
        SharedPreferenceUtil.putUserPhoneBunding(true);
        SharedPreferenceUtil.putIsRefreshAccount(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (postDelayed work, the 500 ms guard on adding pages). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rows a list shows, without the load-more footer. */
    static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Clicks the load-more footer under the list's last row. */
    static void loadMore(ListView list) {
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    /**
     * Fails the list's second page, then expects the footer's retry to ask for page 2 again and the
     * list to show the given rows once the answer comes.
     */
    static void failedSecondPageIsAskedForAgain(ListView list, String path, String answer, int shown) throws Exception {
        server.reset();
        loadMore(list);
        assertEquals("2", awaitRequest(path).form.get("page"));
        server.answer(path, answer);
        loadMore(list);
        assertEquals("2", awaitRequest(path).form.get("page"));
        idleUntil(() -> rows(list) == shown);
    }

    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean investingTabShown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvestmentProjectNewFragment && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /** The main screen as the app starts it, on the account tab. */
    MainActivity openAccountTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        pass(200);
        return main;
    }

    /** Taps an entry and starts the screen it asks for, past the page's 500 ms add guard. */
    <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        T screen = launch(nextStarted());
        pass(600);
        return screen;
    }
}
