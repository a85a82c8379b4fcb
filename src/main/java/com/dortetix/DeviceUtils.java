package com.dortetix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import demo.MainActivity;

/**
 * Device facts, saved marks and small system actions for the bridge. Marks live in one
 * SharedPreferences file; the calls without a Context use MainActivity.appActivity.
 */
public class DeviceUtils {
    private static final String PREFS = "wordTC_marks";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs(MainActivity.appActivity).edit().putBoolean(key, value).commit();
    }

    public static void putMark(String key, int value) {
        saveInt(MainActivity.appActivity, key, value);
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.appActivity.startActivity(intent);
    }

    public static void openWeb(String url) {
        openUrl(url);
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) MainActivity.appActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getCarrierType() {
        TelephonyManager tm = (TelephonyManager) MainActivity.appActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static boolean isWeChatInstalled() {
        try {
            MainActivity.appActivity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceId2() {
        return Settings.Secure.getString(MainActivity.appActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The channel is a setting, for example "1393_toutiao"; setRegister splits it on "_". */
    public static String getChannel() {
        return System.getProperty("wordtc.channel", "0");
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getScreenInfo() {
        DisplayMetrics dm = MainActivity.appActivity.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getAppVersionCode() {
        try {
            return MainActivity.appActivity.getPackageManager()
                    .getPackageInfo(MainActivity.appActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) MainActivity.appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static int getNavigationBarHeight() {
        int id = MainActivity.appActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? MainActivity.appActivity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void reportRegister() {
        String deviceId = getDeviceId2();
        AdReporter.reportRegister(getChannel(), deviceId == null ? demo.GetDeviceId.GetIdStr() : deviceId);
    }
}
