/*
 * Robolectric tests for three widgets, each built on the application context. TimeButton disables
 * itself and counts down, then returns to its first text. ColorGestureLockView turns touch
 * sequences into a cell string or a cancel callback. MaterialCalendarView reports tapped days and
 * month changes to its listeners. Helper methods feed raw MotionEvents to a view and find a view
 * by its text.
 */
package com.telrano.licaiwang168.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrano.licaiwang168.widget.GestureLockView.ColorGestureLockView;
import com.telrano.licaiwang168.widget.GestureLockView.GestureLockView;
import com.telrano.licaiwang168.widget.materialcalendarview.CalendarDay;
import com.telrano.licaiwang168.widget.materialcalendarview.MaterialCalendarView;
import com.telrano.licaiwang168.widget.materialcalendarview.OnDateChangedListener;
import com.telrano.licaiwang168.widget.materialcalendarview.OnMonthChangedListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** What the screens rest on: the SMS countdown, the gesture pattern and the repayment calendar. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void countdownDisablesTheButtonThenEnablesItAgain() {
        TimeButton button = new TimeButton(RuntimeEnvironment.getApplication());
        // The length is in milliseconds; 3000 shows as "3" followed by the after-text "s".
        button.setTextBefore("Send").setTextAfter("s").setLenght(3000);
        button.startTimer();
        assertFalse(button.isEnabled());
        assertEquals("3s", button.getText().toString());
        // Advancing the clock and idling the main looper runs the countdown to its end.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        assertEquals("Send", button.getText().toString());
    }

    @Test
    public void gestureLockReportsThePatternDrawn() {
        ColorGestureLockView lock = new ColorGestureLockView(RuntimeEnvironment.getApplication());
        lock.layout(0, 0, 300, 300);
        final List<String> answers = new ArrayList<String>();
        lock.setLockViewListener(new GestureLockView.LockViewListener() {
            @Override
            public void onCancelInput() {
                answers.add("cancelled");
            }

            @Override
            public void onSubmitPassword(String password) {
                answers.add(password);
            }
        });
        // cells are 100 px: 0 (50,50), 1 (150,50), 2 (250,50), 5 (250,150)
        touch(lock, MotionEvent.ACTION_DOWN, 50, 50);
        touch(lock, MotionEvent.ACTION_MOVE, 150, 50);
        touch(lock, MotionEvent.ACTION_MOVE, 250, 50);
        // Moving back over cell 1 does not add it again, so the pattern stays 0, 1, 2 and then 5.
        touch(lock, MotionEvent.ACTION_MOVE, 150, 50);
        touch(lock, MotionEvent.ACTION_MOVE, 250, 150);
        touch(lock, MotionEvent.ACTION_UP, 250, 150);
        touch(lock, MotionEvent.ACTION_DOWN, 50, 50);
        // A cancel after touching down reports onCancelInput instead of a password.
        touch(lock, MotionEvent.ACTION_CANCEL, 50, 50);
        assertEquals("[0125, cancelled]", answers.toString());
    }

    @Test
    public void calendarReportsTheTappedDayAndTheMonthChange() {
        MaterialCalendarView calendar = new MaterialCalendarView(RuntimeEnvironment.getApplication());
        // Selecting 1 March 2026 makes March the shown month, so "15" is 15 March.
        calendar.setSelectedDate(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime());
        final List<String> events = new ArrayList<String>();
        calendar.setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(MaterialCalendarView widget, CalendarDay date) {
                // CalendarDay months are zero-based, hence the + 1.
                events.add("day " + date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay());
            }
        });
        calendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                events.add("month " + date.getYear() + "-" + (date.getMonth() + 1));
            }
        });
        find(calendar, "15").performClick();
        // The ">" arrow moves to April, which fires the month listener.
        find(calendar, ">").performClick();
        // find takes the first "2" in view order, which the assertion expects to be 2 April.
        find(calendar, "2").performClick();
        assertEquals("[day 2026-3-15, month 2026-4, day 2026-4-2]", events.toString());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Calls onTouchEvent directly, skipping dispatch.
        view.onTouchEvent(event);
        // Returns the event to MotionEvent's pool once the view is done with it.
        event.recycle();
    }

    /**
     * Depth-first, pre-order search; the first TextView whose text matches wins, and null means
     * none matched.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
