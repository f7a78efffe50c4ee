package com.telrano.licaiwang168.content.investmentproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.LendingServer;

/**
 * What the screen tests of these areas share. A pull-to-refresh header scrolls by posting itself
 * until its time is up, so while one moves the looper is run a task at a time with the clock going.
 */
public final class Ui {
    private Ui() {
    }

    /** Sets the server's answer, written with ' for ". */
    public static void answer(String path, String json) {
        LendingServer.shared().answer(path, json.replace('\'', '"'));
    }

    /** Runs the main looper for the given time of the app's clock, 10 ms at a step. */
    public static void step(int millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int t = 0; t < millis; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /** Like AppTest.idleUntil, with the clock going. */
    public static void stepUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; the server got " + LendingServer.shared().requests());
            }
            Thread.sleep(10);
            step(20);
        }
    }

    /** Runs the looper, the clock going, until the request came and every answer was handled. */
    public static LendingServer.Recorded awaitRequest(final String path) throws Exception {
        stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LendingServer.shared().last(path) != null && AppTest.answered();
            }
        });
        return LendingServer.shared().last(path);
    }

    public static void awaitRows(final ListView list, final int rows) throws Exception {
        stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == rows;
            }
        });
    }

    public static void awaitText(final Activity activity, final int id, final String text) throws Exception {
        stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && text.equals(((TextView) view).getText().toString());
            }
        });
    }

    public static void awaitToast(final String text) throws Exception {
        stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    /** Drags the view by dy pixels as a finger would (down if positive). */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int from = dy > 0 ? 5 : 405;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + dy * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, from + dy, 0));
    }

    /**
     * Drags a finger on the view of a page in the pull-to-next container by dy pixels (down if
     * positive), dispatched from the activity's window at the view's middle, again until the page
     * turns and the view is no longer shown (ten drags at most).
     */
    public static void pullPage(Activity activity, View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        for (int n = 0; n < 10 && view.isShown(); n++) {
            long t = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 20; i++) {
                activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
            }
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y + dy, 0));
            step(600);
        }
    }

    /** The row the list shows at a position, bound by the list's own adapter. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The rows of the list, without its footer. */
    public static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
