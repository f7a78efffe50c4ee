/*
 * Runs a background Service that asks the server whether the stored session id is still accepted,
 * first three minutes after creation and then every three minutes. When the reply code is 10011 it
 * clears the stored id. The Timer is scheduled in onCreate and cancelled in onDestroy, and replies
 * and errors arrive through Volley listeners.
 */
package com.telrano.licaiwang168.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondSessionIdExpired;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TimingService extends Service {
	private static String tag = TimingService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when it is started.
		return null;
	}

	// 定义定时器
	private Timer timer = new Timer();
	/**
	 * Serves as both the first delay and the period of the timer: 1000 ms × 60 × 3 = 180000 ms,
	 * which is three minutes.
	 */
	private int interval = 1000 * 60 * 3;
	private TimerTask timerTask;
	private Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			context = this;
			// 定时器任务
			timerTask = new TimerTask() {
				@Override
				public void run() {
					checkSessionExpired(context);
				}
			};
			// 启动定时器任务
			if (timer == null) {
				// The field is set when it is declared, and onDestroy is the only place that sets
				// it to null.
				timer = new Timer();
			}
			// A TimerTask runs on the Timer's own thread, so checkSessionExpired is called off the
			// main thread.
			timer.schedule(timerTask, interval, interval);
		} catch (Exception e) {
			Logg.e(tag, e.getMessage(), e);
		}
	}

	private void checkSessionExpired(Context context) {
		if (context != null) {
			NetWorkProxy.getInstance(context).RequestGet(
					NetUrlBean.GET_SESSIONID_EXPIRED, null,
					RespondSessionIdExpired.class,
					new Response.Listener<RespondSessionIdExpired>() {

						@Override
						public void onResponse(
								RespondSessionIdExpired respondSessionIdExpired) {
							handleExpiredResult(respondSessionIdExpired);
						}

						public void handleExpiredResult(
								RespondSessionIdExpired respondSessionIdExpired) {
							try {
								// Code 10011 replaces the stored session id with an empty string.
								// Code 200, any other code and a null reply change nothing.
								if (respondSessionIdExpired != null
										&& respondSessionIdExpired.getCode() == 10011) {
									//这是sessionId验证不通过的情况
									SharedPreferenceUtil.putSessionID("");
								} else if (respondSessionIdExpired != null
										&& respondSessionIdExpired.getCode() == 200) {
									//这是sessionId验证通过了情况
								}
							} catch (Exception e) {
								Logg.e(tag, e.getMessage(), e);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logg.e(tag, error.getMessage(), error);
						}
					});
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
		if (timer != null) {
			// Cancelling stops further session checks, and a cancelled Timer cannot be scheduled
			// again.
			timer.cancel();
			timer = null;
		}
	}

}
