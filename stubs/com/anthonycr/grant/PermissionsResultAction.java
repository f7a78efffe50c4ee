package com.anthonycr.grant;

/**
 * Stand-in for the anthonycr grant library's result action, which no registry serves: told once
 * that every asked permission was granted, or about the first one denied.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
