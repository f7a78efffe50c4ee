/*
 * A count-down button. startTimer sets an end time on the elapsed-realtime clock, disables the
 * button and runs tick, which shows the remaining whole seconds and reposts itself until the end
 * time passes; then it re-enables the button and restores the idle text. The static endTimes map
 * carries an unfinished end time from one instance to another: onDestroy stores it under a key and
 * stops ticking, and onCreate with the same key takes it out and resumes. The map is static, so it
 * lives as long as the process.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码的倒计时按钮。倒计时中不可点击，按钮上显示剩余秒数；
 * 页面销毁时按页面的key记下结束时间，页面重建后继续倒计时。
 */
public class TimeButton extends Button {

    // key -> 倒计时结束的时间（SystemClock.elapsedRealtime）
    private static final Map<String, Long> endTimes = new HashMap<String, Long>();

    /**
     * The default length is 60 seconds, in milliseconds.
     */
    private long lenght = 60 * 1000;
    private String textBefore = "";
    private String textAfter = "";
    /**
     * 0 means no countdown is running; setTextBefore checks this before replacing the text.
     */
    private long endTime = 0;
    private Handler handler = new Handler();

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime counts from boot and is not affected by changes to the wall clock.
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                endTime = 0;
                setEnabled(true);
                setText(textBefore);
                return;
            }
            // Remaining time is rounded up: 1500ms shows 2, and 1ms shows 1, so 0 is never shown.
            setText((left + 999) / 1000 + textAfter);
            // Waiting at most one second, and less for the last partial second, makes the reset
            // happen as soon as the time is up.
            handler.postDelayed(this, Math.min(1000, left));
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取回同一key在onDestroy时记下的倒计时
     */
    public void onCreate(Bundle savedInstanceState, String key) {
        // remove makes a saved end time usable only once.
        Long saved = endTimes.remove(key);
        if (saved != null && saved > SystemClock.elapsedRealtime()) {
            endTime = saved;
            setEnabled(false);
            // Removing any pending tick before running one keeps a single tick chain alive.
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    /**
     * 停止倒计时，未走完的倒计时记在key下
     */
    public void onDestroy(String key) {
        // Only a countdown that has not finished is saved.
        if (endTime > SystemClock.elapsedRealtime()) {
            endTimes.put(key, endTime);
        }
        handler.removeCallbacks(tick);
    }

    /**
     * 倒计时中跟在秒数后面的文字
     */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /**
     * 不在倒计时的时候按钮上的文字
     */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (endTime == 0) {
            setText(textBefore);
        }
        return this;
    }

    public TimeButton setTextBefore(int resId) {
        return setTextBefore(getContext().getString(resId));
    }

    /**
     * 倒计时时长，毫秒
     */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void startTimer() {
        endTime = SystemClock.elapsedRealtime() + lenght;
        setEnabled(false);
        handler.removeCallbacks(tick);
        tick.run();
    }
}
