/*
 * Global SDK settings live in mutable static fields with defaults, which any class can read or
 * change without synchronization.
 */
package com.sh.sdk.shareinstall.settings;

public class SdkConfig {

    public static String appKey = "";

    public static boolean pushEnabled = true;

    public static int mode = 0;

    public static String channel = "";

    public static boolean clickable = true;

    public static boolean isInitialized = false;

    public static boolean isRunning = false;

}
