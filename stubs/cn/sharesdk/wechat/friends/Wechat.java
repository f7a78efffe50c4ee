package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Wechat platform, which no registry serves: its name, by which
 * ShareSDK.getPlatform hands out the platform.
 */
public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }

    /**
     * What one share carries.
     */
    public static class ShareParams extends Platform.ShareParams {
    }
}
