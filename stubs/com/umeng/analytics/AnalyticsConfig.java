package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's settings, which no registry serves: nothing is sent
 * anywhere, so there is nothing to encrypt and the setting is ignored.
 */
public class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean enabled) {
    }
}
