package com.sh.sdk.shareinstall.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationBuilderFactory {
    private static final String CHANNEL_ID = "shareinstall_push";

    /**
     * A builder on the push channel (created on API 26+), or null when notifications can't be
     * posted: no manager, or notifications turned off for the app.
     */
    public static NotificationCompat.Builder create(Context context, NotificationManager manager) {
        if (context == null || manager == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.areNotificationsEnabled()) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
