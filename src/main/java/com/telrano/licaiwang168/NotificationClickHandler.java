/*
 * Handles taps on push notifications: each SDK callback first runs the default behaviour, then
 * records a click_notification analytics event tagged with its action. Custom actions also route
 * the user. With no extras a NewsActivity opens; otherwise the extras are scanned, and either
 * jumpType picks a target screen or the extras are forwarded to a web page or to the notice list.
 * The context from dealWithCustomAction is kept in a field because jumpToTarget and
 * openSafetyCertification start activities from it.
 */
package com.telrano.licaiwang168;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.telrano.licaiwang168.content.AutomaticActivity;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.forum.ForumActivity;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTireProjectActivity;
import com.telrano.licaiwang168.content.invited.InvitedActivity;
import com.telrano.licaiwang168.content.news.NewsActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.content.redbag.RedBagActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.voucher.VoucherActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class NotificationClickHandler extends UmengNotificationClickHandler {

    /**
     * Set only in dealWithCustomAction; jumpToTarget and openSafetyCertification read it, so they
     * rely on that call having run first.
     */
    private Context appContext;

    @Override
    public void dismissNotification(Context context, UMessage msg) {
        Logg.d("CustomNotificationHandler", "dismissNotification");
        super.dismissNotification(context, msg);

        // Dismissal is reported under its own event name rather than as a click.
        MobclickAgent.onEvent(context, "dismiss_notification");
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        Logg.d("CustomNotificationHandler", "launchApp");
        super.launchApp(context, msg);

        Map<String, String> params = new HashMap<>();
        params.put("action", "launch_app");
        MobclickAgent.onEvent(context, "click_notification", params);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        Logg.d("CustomNotificationHandler", "openActivity");
        super.openActivity(context, msg);

        Map<String, String> params = new HashMap<>();
        params.put("action", "open_activity");
        // The null check lets the event still carry empty title and url strings when no message is
        // given.
        params.put("title", msg == null ? "" : msg.title);
        params.put("url", msg == null ? "" : msg.url);
        params.put("urlType", "website");
        MobclickAgent.onEvent(context, "click_notification", params);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        Logg.d("CustomNotificationHandler", "openUrl");
        super.openUrl(context, msg);

        Map<String, String> params = new HashMap<>();
        params.put("action", "open_url");
        MobclickAgent.onEvent(context, "click_notification", params);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Stored before routing so the jump helpers have a context to start activities from.
        appContext = context;
        Logg.d("CustomNotificationHandler", "dealWithCustomAction");
        super.dealWithCustomAction(context, msg);

        Map<String, String> params = new HashMap<>();
        params.put("action", "custom_action");
        MobclickAgent.onEvent(context, "click_notification", params);

        // Without extras there is nothing to route on, so the notice list opens with an empty
        // bundle.
        if (msg == null || msg.extra == null) {
            NewsActivity.startFromContext(MyApplication.getInstance(), new Bundle());
            return;
        }
        handleExtras(msg);
    }

    /**
     * Reads each extra once, in the map's iteration order, gathering jump settings and copying
     * each pair into intent, which only carries a bundle and is never started itself. For example,
     * extras {jumpType: "5", name: "A"} take the jump path and open recharge, while {name: "A",
     * url: non-empty} skip it and open the web page with title "A".
     */
    private void handleExtras(UMessage msg) {
        boolean isJump = false;
        String jumpType = "0";
        String jumpClass = "";
        String jumpUrl = "";
        Intent intent = new Intent();
        boolean isToWeb = false;
        for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Logg.d("CustomNotificationHandler", "key:" + key + ",value:" + value);
            if (key == null)
                continue;
            if ("message_id".equals(key)) {
                intent.putExtra("message_id", value);
            }
            if ("jumpType".equals(key)) {
                // An empty value or "0" counts as no jump type and leaves jumpType at its default
                // "0".
                if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
                    isJump = true;
                    jumpType = value;
                }
            }
            if ("jumpClass".equals(key)) {
                if (!TextUtils.isEmpty(value)) {
                    isJump = true;
                    jumpClass = value;
                }
            }
            if ("jumpUrl".equals(key)) {
                if (!TextUtils.isEmpty(value)) {
                    isJump = true;
                    jumpUrl = value;
                }
            }
            // These branches change the key the value is copied under (flag becomes id, name
            // becomes title) and add side flags: app_active adds isAppend, and a url with text
            // sends the extras to the web page.
            if ("app_active".equals(key)) {
                intent.putExtra("isAppend", true);
            } else if ("flag".equals(key)) {
                key = "id";
                // If CalculateUtils.intValueOf gives a value above zero, isShare is added as well;
                // for example flag "7" becomes id "7" plus isShare, while flag "0" becomes only id
                // "0".
                if (CalculateUtils.intValueOf(value) > 0) {
                    intent.putExtra("isShare", true);
                }
            } else if ("name".equals(key)) {
                key = "title";
            } else if ("url".equals(key)) {
                if (!TextUtils.isEmpty(value)) {
                    isToWeb = true;
                }
            }
            // Runs for every non-null key, so keys such as jumpType and message_id are copied too,
            // the latter overwriting the same value it put earlier.
            intent.putExtra(key, value);
        }

        Logg.d("CustomNotificationHandler", "isJump:" + isJump);
        // On the jump path the gathered extras are not passed on; only jumpType, jumpClass and
        // jumpUrl are handed over.
        if (isJump) {
            handleJump(jumpType, jumpClass, jumpUrl);
        } else {
            intent.putExtra("urlType", "experience");
            Logg.d("CustomNotificationHandler", "isToWeb:" + isToWeb);
            // Both targets get urlType "experience"; the notice list also receives type "notice"
            // and from_type "noticeStatus".
            if (isToWeb) {
                HuiFuWebViewActivity.startWithBundleNewTask(MyApplication.getInstance(),
                        intent.getExtras());
            } else {
                intent.putExtra("type", "notice");
                intent.putExtra("from_type", "noticeStatus");
                NewsActivity.startFromContext(MyApplication.getInstance().getApplicationContext(),
                        intent.getExtras());
            }
        }
    }

    /**
     * A jumpType that is not an integer is caught and leaves type at 0, which matches no case in
     * jumpToTarget, so nothing opens.
     */
    private void handleJump(String jumpType, String jumpClass, String jumpUrl) {
        int type = 0;
        if (!TextUtils.isEmpty(jumpType)) {
            try {
                type = Integer.parseInt(jumpType);
            } catch (Exception ignored) {
            }
        }
        jumpToTarget(type, jumpClass, jumpUrl);
    }

    private void jumpToTarget(int type, String jumpClass, String jumpUrl) {
        Intent intent;
        // Each case opens one screen from appContext; directly built intents set
        // FLAG_ACTIVITY_NEW_TASK because Android requires it when starting an activity from a
        // context that need not be an Activity. Types not listed here, including 0, do nothing.
        switch (type) {
            case -2:  //社区专用
                // Type -2 is the only case that uses jumpUrl, opening it in the forum web view.
                ForumActivity.startForumWeb(appContext, jumpUrl, true);
                break;
            case 1:
                InvestmentTireProjectActivity.start(appContext);
                break;
            case 2:
                // Types 2 and 3 both open MainActivity with type_quit 3 and differ only in
                // tab_flag, 1 versus 2; types 14 and 15 pass type_quit 2 and 6 with no tab flag.
                intent = new Intent(appContext, MainActivity.class);
                intent.putExtra("type_quit", 3);
                intent.putExtra("tab_flag", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                break;
            case 3:
                intent = new Intent(appContext, MainActivity.class);
                intent.putExtra("type_quit", 3);
                intent.putExtra("tab_flag", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                break;
            case 4:
                intent = new Intent(appContext, AutomaticActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                break;
            case 5:
                Bundle bundle = new Bundle();
                // Recharge is opened with "kyye" set to "0".
                bundle.putString("kyye", "0");
                RechargeActivity.launch(appContext, bundle);
                break;
            case 6:
                RedBagActivity.start(appContext, new Bundle());
                break;
            case 7:
                VoucherActivity.start(appContext, new Bundle());
                break;
            case 8:
                intent = new Intent(appContext, InvitedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                break;
            case 9:
                // The stored address is extended with query parameters that carry the current
                // session id, so the page opens for the logged-in session.
                String url = SharedPreferenceUtil.getUserTiyanjin()
                        + "?logtype=andior&sessid="
                        + SharedPreferenceUtil.getSessionID();
                HuiFuWebViewActivity.startWebsiteFromContext(appContext, "我的体验金", url);
                break;
            case 10:
                // Types 10 and 11 open the same certification screen, with flags 3 and 1
                // respectively.
                openSafetyCertification(3);
                break;
            case 11:
                openSafetyCertification(1);
                break;
            case 12:
                // Reuses the bundle variable declared in case 5, since all cases of a switch share
                // one scope; a new Bundle is assigned here so nothing carries over.
                bundle = new Bundle();
                bundle.putString("url", SharedPreferenceUtil.getUserInvitedUrl());
                bundle.putString("title", "");
                bundle.putString("urlType", "experience");
                bundle.putBoolean("isAppend", true);
                bundle.putBoolean("isShare", false);
                bundle.putBoolean("isInvited", true);
                bundle.putString("id", SharedPreferenceUtil.getUserInvitedId());
                HuiFuWebViewActivity.startWithBundleFromContext(appContext, bundle);
                break;
            case 13:
                intent = new Intent(appContext, TeamActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                break;
            case 14:
                intent = new Intent(appContext, MainActivity.class);
                intent.putExtra("type_quit", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                break;
            case 15:
                intent = new Intent(appContext, MainActivity.class);
                intent.putExtra("type_quit", 6);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                break;
        }
    }

    /**
     * Passes flag as the safety_certification_flag extra and adds the new-task flag for the same
     * reason as in jumpToTarget.
     */
    private void openSafetyCertification(int flag) {
        Intent intent;
        intent = new Intent(appContext, SafetyCertificationActivity.class);
        intent.putExtra("safety_certification_flag", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void autoUpdate(Context context, UMessage msg) {
        Logg.d("CustomNotificationHandler", "autoUpdate");
        // As in the other callbacks, the default behaviour runs first and the click event then
        // records action auto_update.
        super.autoUpdate(context, msg);

        Map<String, String> params = new HashMap<>();
        params.put("action", "auto_update");
        MobclickAgent.onEvent(context, "click_notification", params);
    }
}
