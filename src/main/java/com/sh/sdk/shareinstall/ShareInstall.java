/*
 * Holds one lazily created instance whose init stores the app key in the shared SdkConfig fields
 * and, when push is enabled there, starts the heartbeat poller; getAppKey reads the same static
 * field back, so it returns whatever the latest init call stored.
 */
package com.sh.sdk.shareinstall;

import android.content.Context;
import android.util.Log;

import com.sh.sdk.shareinstall.push.HeartbeatScheduler;
import com.sh.sdk.shareinstall.settings.SdkConfig;

/**
 * Entry point of the push SDK: records the app key and starts polling the push server.
 */
public class ShareInstall {
    private static final String TAG = "ShareInstall";
    private static ShareInstall instance;

    public static ShareInstall getInstance() {
        if (instance == null) {
            synchronized (ShareInstall.class) {
                if (instance == null) {
                    instance = new ShareInstall();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appKey) {
        // A null key becomes an empty string, so SdkConfig.appKey is never null after init.
        SdkConfig.appKey = appKey == null ? "" : appKey;
        SdkConfig.isInitialized = true;
        if (SdkConfig.pushEnabled) {
            HeartbeatScheduler.getInstance(context).startPolling();
            SdkConfig.isRunning = true;
        }
        Log.i(TAG, "init appKey=" + SdkConfig.appKey + " push=" + SdkConfig.pushEnabled);
    }

    public String getAppKey() {
        return SdkConfig.appKey;
    }
}
