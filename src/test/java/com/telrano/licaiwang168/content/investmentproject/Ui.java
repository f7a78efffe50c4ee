package com.telrano.licaiwang168.content.investmentproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.LendingServer;

/**
 * What the screen tests of these areas share. The pull-to-refresh header scrolls by posting itself
 * until its time is up, so while it moves the looper is run a task at a time with the clock going.
 */
public final class Ui {
    private Ui() {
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

    /** Like AppTest.idleUntil, with the clock going (for screens whose header scrolls). */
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

    /** Drags the view down as a finger would. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int y = 25; y <= 405; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 405, 0));
    }

    /** Drags the view up as a finger would. */
    public static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 405, 0));
        for (int y = 385; y >= 5; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 5, 0));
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

    /** Waits, with the clock going, until the list shows that many rows. */
    public static void awaitRows(final ListView list, final int rows) throws Exception {
        stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == rows;
            }
        });
    }

    /** Waits, with the clock going, until the screen's view with that id shows the text. */
    public static void awaitText(final Activity activity, final int id, final String text) throws Exception {
        stepUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && text.equals(((TextView) view).getText().toString());
            }
        });
    }
}
