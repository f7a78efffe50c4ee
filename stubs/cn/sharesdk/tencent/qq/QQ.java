package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform, which no registry serves: its name, by which
 * ShareSDK.getPlatform hands out the platform.
 */
public class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
