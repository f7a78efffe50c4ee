package com.telrano.licaiwang168;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The notification service that a push with the topic "appName:startService" starts and
 * "appName:stopService" stops (MyPushIntentService). It keeps running until it is stopped.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
