package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's notification click handler, which no registry serves.
 * handleMessage dispatches a clicked notification by its after_open value as the SDK does:
 * "go_app" launches the app, "go_url" opens the url, "go_activity" opens the named activity,
 * "go_custom" is left to dealWithCustomAction; an "autoupdate" message goes to autoUpdate.
 * dismissNotification is what a swiped-away notification gets.
 */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("autoupdate".equals(msg.display_type)) {
            autoUpdate(context, msg);
        } else if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.activity)) {
            Intent intent = new Intent();
            intent.setClassName(context, msg.activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A custom action means only what the app makes of it.
     */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /**
     * Reports the dismissal to the push server; there is none here.
     */
    public void dismissNotification(Context context, UMessage msg) {
    }

    /**
     * Would start Umeng's own app updater, which is not part of this build.
     */
    public void autoUpdate(Context context, UMessage msg) {
    }
}
