package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's switches, which no registry serves. Nothing here reads
 * them: there is no platform app to talk to.
 */
public class Config {

    public static boolean DEBUG;

    public static boolean isNeedAuth;

    private Config() {
    }
}
