package com.telrano.licaiwang168;

/**
 *
 * Automatically generated file. DO NOT MODIFY
 *
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
