/*
 * Posts push notifications through a singleton that holds the application context and the system
 * NotificationManager. Plain pushes use the standard layout, and a tap opens the target activity
 * directly. Rich pushes load an image first and then use a custom RemoteViews layout. A tap on
 * that layout goes through the shareinstall_notification broadcast, so NotificationBroadCast can
 * open the target, cancel the notification and report the click. Both paths share the notifyId
 * counter, which serves as both the notification id and the PendingIntent request code.
 */
package com.sh.sdk.shareinstall.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.network.image.BitmapLoader;
import com.sh.sdk.shareinstall.network.image.ImageLoader;
import com.sh.sdk.shareinstall.utils.DeviceInfo;
import com.sh.sdk.shareinstall.utils.NotificationBuilderFactory;

import java.util.Random;

public class NotificationHelper {
    private static Context appContext;
    private static NotificationManager notificationManager;

    /**
     * The counter is incremented before each post and starts at 0, so the first id is 1. It is not
     * synchronized, so ids stay distinct only while posts do not run concurrently.
     */
    private int notifyId;
    /**
     * Order matters, because indexes 0 to 3 are matched in turn to the four manufacturer strings
     * checked in showNotification.
     */
    private int[] vendorIcons = {
            R.mipmap.xiaomi,
            R.mipmap.huawei,
            R.mipmap.oppo,
            R.mipmap.vivo
    };

    private static NotificationHelper instance;

    /**
     * This is called only from getInstance on first creation, so contexts passed later are
     * ignored.
     */
    private static void initContext(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                    initContext(context);
                }
            }
        }
        return instance;
    }

    /**
     * 普通推送
     */
    public void showNotification(String title, String content, String openMode, String openUrl, String bwPack, String bwClass) {
        NotificationCompat.Builder builder = NotificationBuilderFactory.create(appContext, notificationManager);
        // When no builder can be made, nothing is posted and notifyId is left unchanged.
        if (builder == null) return;
        //图标
        int smallIcon = R.mipmap.huawei;
        if (vendorIcons != null && vendorIcons.length >= 4) {
            String curVendor = DeviceInfo.getInstance().getManufacturer();
            if ("小米".equals(curVendor)) {
                smallIcon = vendorIcons[0];
            } else if ("华为".equals(curVendor)) {
                smallIcon = vendorIcons[1];
            } else if ("OPPO".equals(curVendor)) {
                smallIcon = vendorIcons[2];
            } else if ("VIVO".equals(curVendor)) {
                smallIcon = vendorIcons[3];
            } else {
                // An unrecognised manufacturer gets one of the four icons at random, since
                // nextInt(4) yields 0 to 3.
                Random rand = new Random();
                int index = rand.nextInt(4);
                smallIcon = vendorIcons[index];
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        // For open modes "2", "3" and "4", when both package and class are given, the intent
        // targets that component explicitly and keeps the URL as its data. Otherwise the system
        // resolves ACTION_VIEW from the URL alone.
        if ("2".equals(openMode) || "3".equals(openMode) || "4".equals(openMode)) {
            if (!TextUtils.isEmpty(bwPack) && !TextUtils.isEmpty(bwClass)) {
                intent.setClassName(bwPack, bwClass);
            }
        }

        // The fresh id also serves as the request code. Because FLAG_UPDATE_CURRENT is used, a
        // repeated request code would overwrite the extras of an earlier notification's
        // PendingIntent.
        notifyId += 1;
        PendingIntent pIntent = PendingIntent.getActivity(appContext, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), smallIcon))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pIntent)
                .setPriority(3)
                .setOngoing(false)
                .setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(notifyId, notification);
    }


    /**
     * 富媒体
     */
    public void showNotificationWithImageUrl(final String title, final String content, String imageUrl, final String openMode, final String openUrl,
                                             final String bwPack, final String bwClass, final String push_time, final String general_taskid, final String taskid, final String touchtype) {
        // Both callbacks post the notification, and on failure it is shown without an image. Which
        // thread runs them depends on ImageLoader.
        ImageLoader.load(imageUrl, new BitmapLoader.LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                showBitmapNotification(title, content, bitmap, openMode, openUrl, bwPack, bwClass, push_time, general_taskid, taskid, touchtype);
            }

            @Override
            public void onFailure(int what, String msg) {
                showBitmapNotification(title, content, null, openMode, openUrl, bwPack, bwClass, push_time, general_taskid, taskid, touchtype);
            }
        });
    }

    private void showBitmapNotification(String title, String content, Bitmap bitmap, String openMode, String openUrl, String bwPack, String bwClass, String push_time, String general_taskid, String taskid, String touchtype) {
        NotificationCompat.Builder builder = NotificationBuilderFactory.create(appContext, notificationManager);
        if (builder == null) return;

        // The id is only bumped after the builder check, so a null builder consumes no id.
        notifyId += 1;
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        if ("2".equals(openMode) || "3".equals(openMode) || "4".equals(openMode)) {
            if (!TextUtils.isEmpty(bwPack) && !TextUtils.isEmpty(bwClass)) {
                activityIntent.setClassName(bwPack, bwClass);
            }
        }
        // NEW_TASK is added because the activity is launched from outside any activity, through
        // the receiver sending this PendingIntent.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, notifyId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent = new Intent("shareinstall_notification");
        // Restricting the broadcast to this app's package means only this app's receiver gets it.
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("extra_content_intent", contentIntent);
        intent.putExtra("extra_notify_id", notifyId);
        intent.putExtra("extra_open_mode", openMode);
        intent.putExtra("extra_open_url", openUrl);
        intent.putExtra("extra_push_time", push_time);
        intent.putExtra("extra_general_taskid", general_taskid);
        intent.putExtra("extra_taskid", taskid);
        intent.putExtra("extra_touchtype", touchtype);
        intent.putExtra("extra_bwpack", bwPack);
        intent.putExtra("extra_bwclass", bwClass);

        // The activity and broadcast PendingIntents share the same request code, but they are of
        // different types, so neither replaces the other.
        PendingIntent pIntent = PendingIntent.getBroadcast(appContext, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.remote_notification);

        // Empty title or content leaves the layout's own default text in place.
        if (!TextUtils.isEmpty(title)) remoteViews.setTextViewText(R.id.text_title, title);

        if (!TextUtils.isEmpty(content))
            remoteViews.setTextViewText(R.id.text_subtitle, content);

        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.image, bitmap);
        }

        // Taps on the layout root fire the broadcast rather than the activity, so the click is
        // routed through NotificationBroadCast.
        remoteViews.setOnClickPendingIntent(R.id.root_view, pIntent);

        // setContent replaces the standard layout with remoteViews. The small icon here is fixed
        // instead of being chosen by manufacturer as in showNotification.
        builder.setPriority(3)
                .setSmallIcon(R.mipmap.xiaomi)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContent(remoteViews);
        Notification notification = builder.build();
        notificationManager.notify(notifyId, notification);
    }


    public void cancelNotification(int id) {
        if (notificationManager != null) {
            // Cancelling an id with no posted notification, such as the -1 sent by the receiver
            // for a missing extra, has no effect.
            notificationManager.cancel(id);
        }
    }

}
