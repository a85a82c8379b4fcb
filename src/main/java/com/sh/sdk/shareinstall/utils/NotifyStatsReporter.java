package com.sh.sdk.shareinstall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the count of notification clicks in SharedPreferences ("shareinstall_stats", "notification_clicks").
 */
public class NotifyStatsReporter {

    public static void reportNotificationClick(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shareinstall_stats", Context.MODE_PRIVATE);
        sp.edit().putInt("notification_clicks", sp.getInt("notification_clicks", 0) + 1).apply();
    }
}
