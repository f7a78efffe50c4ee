package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform, which no registry serves: its name, by which
 * ShareSDK.getPlatform hands out the platform.
 */
public class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
