/*
 * Handles taps on rich notifications. It reads the extras that
 * NotificationHelper.showBitmapNotification packed into the broadcast and fires the wrapped
 * activity PendingIntent. Only if that send succeeds does it cancel the notification and report
 * the click.
 */
package com.sh.sdk.shareinstall.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.push.NotificationHelper;
import com.sh.sdk.shareinstall.task.ClickReporter;
import com.sh.sdk.shareinstall.utils.NotifyStatsReporter;

public class NotificationBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Only the action string used by showBitmapNotification is handled, and any other
        // broadcast is ignored.
        if (!"shareinstall_notification".equals(intent.getAction())) return;

        // This is -1 when the extra is missing, and the value is passed to cancelNotification
        // unchanged.
        int notifyId = intent.getIntExtra("extra_notify_id", -1);
        String openmode = intent.getStringExtra("extra_open_mode");
        String openurl = intent.getStringExtra("extra_open_url");
        String push_time = intent.getStringExtra("extra_push_time");
        String general_taskid = intent.getStringExtra("extra_general_taskid");
        String taskid = intent.getStringExtra("extra_taskid");
        String touchtype = intent.getStringExtra("extra_touchtype");

        PendingIntent contentIntent = intent.getParcelableExtra("extra_content_intent");
        // Without the wrapped intent, nothing is opened, cancelled or reported.
        if (contentIntent == null) return;
        try {
            contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent ends the flow here, so the notification stays shown and no
            // click is counted.
            return;
        }

        NotificationHelper.getInstance(context).cancelNotification(notifyId);
        NotifyStatsReporter.reportNotificationClick(context);
        //上报点击事件
        ClickReporter.report(context,
                TextUtils.isEmpty(openmode) ? "" : openmode,
                TextUtils.isEmpty(openurl) ? "" : openurl,
                TextUtils.isEmpty(push_time) ? "" : push_time,
                TextUtils.isEmpty(general_taskid) ? "" : general_taskid,
                TextUtils.isEmpty(taskid) ? "" : taskid,
                "2",
                TextUtils.isEmpty(touchtype) ? "" : touchtype);
    }

}
