package cn.sharesdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry, which no registry serves: it hands out a platform for each of
 * the platform names it knows, and null for any other name.
 */
public class ShareSDK {

    private static final List<String> PLATFORMS = Arrays.asList(Wechat.NAME, WechatMoments.NAME,
            SinaWeibo.NAME, QQ.NAME, QZone.NAME);

    private ShareSDK() {
    }

    /**
     * The platforms here need no keys, so there is nothing to set up.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        if (!PLATFORMS.contains(name)) {
            return null;
        }
        return new Platform(name);
    }
}
