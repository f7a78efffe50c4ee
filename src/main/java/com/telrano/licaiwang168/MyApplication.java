/*
 * Application subclass that sets up process-wide services once at startup: image compression,
 * sharing, the local DataHelper, the image loader cache, analytics and push. It exposes the
 * instance and application context statically, so getInstance and getAppContext return null until
 * onCreate has run. The push message handler turns a custom message of type 1 into an account
 * force-quit broadcast and gives builder id 1 a custom notification layout. Successful
 * registration stores the device token and then announces it with a status broadcast.
 */
package com.telrano.licaiwang168;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.telrano.licaiwang168.db.DataHelper;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    private static MyApplication instance;

    private static Context appContext;

    public static boolean enabled = true;

    private SharedPreferences pushStatusPrefs;

    public static Map<String, Long> timestamps;

    /**
     * Whether the notice list may still try to load older notices; cleared when a load finds none.
     */
    private static boolean noticeLoad = true;

    @Override
    public void onCreate() {
        super.onCreate();

        com.zxy.tiny.Tiny.getInstance().debug(false).init(this);
        //友盟分享，设置调试模式
        Config.DEBUG = true;
        UMShareAPI.get(this);
        // These statics are assigned after the Tiny and sharing setup, so anything reached from
        // those earlier calls would still get null from getInstance and getAppContext.
        instance = this;
        appContext = getApplicationContext();

        // component stays null before this line, so getComponent returns null if it is called
        // earlier.
        component = new DataHelper(this);
        initImageLoader(this);

        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        MobclickAgent.openActivityDurationTrack(false);
        // Backing store for getPushStatus; pushStatusPrefs is null until this runs.
        pushStatusPrefs = getSharedPreferences("push_status", MODE_PRIVATE);


        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // A Handler built with no arguments posts to the looper of the thread that calls
                // dealWithCustomMessage, so the work runs later on that thread rather than inline.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        try {
                            // msg.custom must be JSON with an integer "type"; non-JSON text or a
                            // missing type throws JSONException, which is only printed, so no
                            // broadcast goes out. Only type 1 sends the force-quit broadcast, and
                            // any other value does nothing.
                            final JSONObject jsonObject = new JSONObject(msg.custom);
                            int type = jsonObject.getInt("type");
                            if (type == 1) {
                                Intent intent = new Intent("broadcast_account_force_quit");
                                sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             * 自定义消息的样式
             */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                // Only builder id 1 gets the notification_view layout filled with title, text and
                // both icons; every other id falls back to the SDK default style.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        });
        // Notification taps go to NotificationClickHandler, which records analytics and routes
        // custom actions to screens.
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler());


        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Logg.d("MyApplication", "device token: " + deviceToken);
                // The token is saved before the broadcast, so a receiver reacting to the broadcast
                // can already read it from SharedPreferenceUtil.
                SharedPreferenceUtil.putUmengDeviceToken(deviceToken);
                sendBroadcast(new Intent("com.umeng.message.example.action.UPDATE_STATUS"));
            }

            // Failures are ignored: no token is stored and no status broadcast is sent.
            @Override
            public void onFailure(String s, String s1) {
            }
        });
        mPushAgent.setPushCheck(true);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isNoticeLoad() {
        return noticeLoad;
    }

    public static void setNoticeLoad(boolean load) {
        noticeLoad = load;
    }

    /**
     * Builds the global ImageLoader setup: five loader threads, last-in-first-out task order so
     * the most recently requested images load first, a 10 MB LRU memory cache that keeps one size
     * per image, and a disk cache in the app's own cache directory.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getIndividualCacheDirectory(context);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

        config.threadPoolSize(5);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new LruMemoryCache(10 * 1024 * 1024));
        config.memoryCacheSize(10 * 1024 * 1024);

        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        try {
            // LruDiskCache caps the disk cache at 100 * 1024 * 1024 bytes (100 MB) and 150 files,
            // naming files by an MD5 hash of the image URI; if its constructor throws, an
            // UnlimitedDiskCache on the same directory is used instead.
            config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(),
                    100 * 1024 * 1024, 150));
        } catch (Exception e) {
            config.diskCache(new UnlimitedDiskCache(cacheDir));
        }
        config.diskCacheSize(100 * 1024 * 1024);
        config.diskCacheFileCount(150);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // ImageLoader is a singleton, so this must run before any image is requested; onCreate
        // calls it once at startup.
        ImageLoader.getInstance().init(config.build());
    }

    public boolean getPushStatus() {
        // Returns true when no "status" value has been saved yet.
        return pushStatusPrefs.getBoolean("status", true);
    }

    private DataHelper component;

    public DataHelper getComponent() {
        return component;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded during startup.
        MultiDex.install(base);
    }
}
