/*
 * Shows a countdown in a TextView. setTimes splits a count of seconds into day, hour, minute and
 * second fields. beginRun starts a Timer whose task posts a message every second to a Handler,
 * which decrements the fields and rewrites the text. The countdown stops itself once all the
 * fields reach zero.
 */
package com.telrano.licaiwang168.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName 倒计时
 * @Description 倒计时控件
 */
public class CountdownTimerTextView extends TextView {

	private CountdownTimerTextView mTextView;
	private boolean run = false;
	/**
	 * 一个倒计时的内容
	 */
	private long mday, mhour, mmin, msecond;

	private static final int DAY = 24 * 60 * 60;
	private static final int HOUR = 60 * 60;
	private static final int MINUTE = 60;
	private Timer timer;
	private TimerTask timerTask;

	public CountdownTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextView = this;

	}

	/**
	 * 设置time,单位s 将需要设置的time传递就ok
	 *
	 * @param time
	 */
	public void setTimes(long time) {
		// For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second. The screen does
		// not change until the next tick.
		long timer[] = tesolveTime(time);
		mday = timer[0];
		mhour = timer[1];
		mmin = timer[2];
		msecond = timer[3];
	}

	/**
	 * 计算时间
	 */
	private void ComputeTime() {

		if (msecond == 0 && mhour == 0 && mmin == 0 && mday == 0) {
			stopRun();
		} else {
			// Borrows down through the units, so 1 day 0:0:0 becomes 0 days 23:59:59.
			msecond--;
			if (msecond < 0) {
				mmin--;
				msecond = 59;
				if (mmin < 0) {
					mmin = 59;
					mhour--;
					if (mhour < 0) {
						mhour = 23;
						mday--;
					}
				}
			}
		}
	}

	/**
	 * 判断是否正在运行
	 */
	public boolean isRun() {
		return run;
	}

	/**
	 * 开始计时
	 */
	public void beginRun() {
		if (!isRun()) {
			run = true;
			initTimer();
			// With a zero delay the first tick fires at once, so the first text shown is already
			// one second below the value that was set.
			timer.schedule(timerTask, 0, 1000);
		}

	}

	/**
	 * 结束计时
	 */
	public void stopRun() {
		run = false;
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	private void initTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// Posting to the Handler moves the update from the timer thread to the thread the
				// Handler was created on, where the view can be changed.
				handler.sendEmptyMessage(1);
			}
		};
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ComputeTime();
			StringBuilder times = new StringBuilder();
			if (mday != 0) {
				times.append(mday).append("天\t");
			}
			// The fields are not zero-padded, e.g. "1天\t0:5:9".
			times.append(mhour).append(":");
			times.append(mmin).append(":");
			times.append(msecond);
			mTextView.setText(times.toString());
		}
	};

	/**
	 * 解析时间
	 */
	private long[] tesolveTime(long times) {

		long[] time = new long[4];
		time[0] = times / DAY;// day

		time[1] = (times % DAY) / HOUR;// h
		time[2] = ((times % DAY) % HOUR) / MINUTE;// min
		time[3] = ((times % DAY) % HOUR) % MINUTE;// second
		return time;
	}
}
