package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform, which no registry serves: its name, by which
 * ShareSDK.getPlatform hands out the platform.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
