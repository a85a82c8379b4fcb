/*
 * Manages APK downloads into a "wordPK_down" folder under the external cache directory. download
 * starts or resumes them through one DownloadController per file. getDownloadProgress and
 * isDownloadComplete compare the local file size with the server's content-length. installApk
 * installs the finished file, and isAppInstalled and launchApp work with installed packages. Files
 * are keyed by toApkName, so "game" and "game.apk" name the same download. The first getInstance
 * call captures MainActivity.appActivity, so that activity must already be set.
 */
package com.dortetix;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import demo.MainActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ApkUpdater {

    public static ApkUpdater instance;
    private static MainActivity activity;
    /**
     * Holds the active downloads, keyed by the .apk file name. Entries are removed by
     * cancelDownload, which DownloadTask also calls once a download has finished.
     */
    private HashMap<String, DownloadController> downloads = new HashMap<>();

    /**
     * Creates the instance lazily without synchronization. The activity used by installApk,
     * isAppInstalled and launchApp is captured only on this first call.
     */
    public static ApkUpdater getInstance() {
        if (instance == null) {
            activity = MainActivity.appActivity;
            instance = new ApkUpdater();
        }
        return instance;
    }

    /**
     * Appends ".apk" only when the name does not already contain it anywhere. For example, "word"
     * becomes "word.apk", while "word.apk" and "a.apk.tmp" are returned unchanged.
     */
    public static String toApkName(String file) {
        return file.contains(".apk") ? file : file + ".apk";
    }

    /**
     * Opens a fresh GET to the url and returns the local file size as a percent of the
     * content-length header. For example, 3,000,000 of 12,000,000 bytes gives 25. It returns 0
     * when the file is absent, when the header is missing and fails to parse, or when any other
     * exception occurs.
     */
    public int getDownloadProgress(String url, String fileName) {
        Log.e("成语朵朵 --->", "调用fileProgress");
        try {
            String path = MainActivity.appActivity.getExternalCacheDir() + File.separator + "wordPK_down";
            File filepath = new File(path, toApkName(fileName));
            if (filepath.exists()) {
                RandomAccessFile file = new RandomAccessFile(filepath, "rwd");
                URL downUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) downUrl.openConnection();
                try {
                    connection.setConnectTimeout(120000);
                    connection.setReadTimeout(120000);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // The float division keeps the fraction before the value is scaled to 100;
                    // integer division would give 0 until the file was complete.
                    return (int) (((float) filepath.length() / Long.parseLong(connection.getHeaderField("content-length"))) * 100);
                } finally {
                    file.close();
                    connection.disconnect();
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Installs an already-downloaded file from the download folder; packageName is not used. From
     * Android N on, the file is exposed through the app's FileProvider (authority: package name +
     * ".fileprovider") with a read grant, since passing a file URI to another app fails there.
     */
    public void installApk(String packageName, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String saveDir = MainActivity.appActivity.getExternalCacheDir() + File.separator + "wordPK_down";
        File file = new File(saveDir, toApkName(fileName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * Uses the same probe as getDownloadProgress and returns true when the local file has reached
     * at least the advertised size. It returns false when the file is missing or on any error.
     */
    public boolean isDownloadComplete(String url, String fileName) {
        boolean completed = false;
        try {
            String path = MainActivity.appActivity.getExternalCacheDir() + File.separator + "wordPK_down";
            File filepath = new File(path, toApkName(fileName));
            if (filepath.exists()) {
                RandomAccessFile file = new RandomAccessFile(filepath, "rwd");
                URL downUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) downUrl.openConnection();
                try {
                    connection.setConnectTimeout(120000);
                    connection.setReadTimeout(120000);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    completed = filepath.length() >= Long.parseLong(connection.getHeaderField("content-length"));
                } finally {
                    file.close();
                    connection.disconnect();
                }
            }
        } catch (Exception e) {

        }
        return completed;
    }

    /**
     * A known key restarts its existing controller, which resumes from the bytes already counted
     * in its DownloadInfo. For a new key, any leftover file of that name is deleted first so the
     * download starts from an empty file, and then the controller is registered.
     */
    public void download(String packageName, String fileUrl, String fileName, String gameId) {
        String key = toApkName(fileName);
        DownloadController controller;
        if (downloads.containsKey(key)) {
            controller = downloads.get(key);
            controller.restart();
        } else {
            controller = new DownloadController();
            deleteDownloadedFile(packageName, fileName);
            controller.start(packageName, key, fileUrl, gameId);
            downloads.put(key, controller);
        }
    }

    public boolean isAppInstalled(String packageName) {
        boolean appInstalled;
        // Returns false for a null or empty name without querying the package manager; otherwise
        // it returns true only when the package is found.
        appInstalled = packageName != null && !packageName.isEmpty();
        PackageInfo packageInfo = null;
        if (appInstalled) {
            try {
                packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("安装检测", "没有安装");
            }
        }
        return packageInfo != null;
    }

    public void launchApp(String packageName) {
        // Does nothing when the package has no launch intent, such as when it is not installed.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Removes the controller and interrupts its worker, but leaves the partial file on disk. The
     * next download of the same name therefore takes the new-key path, deletes that file and
     * starts over.
     */
    public void cancelDownload(String fileName) {
        String key = toApkName(fileName);
        if (downloads.containsKey(key)) {
            downloads.remove(key).stop();
        }
    }

    /**
     * packageName is not used. Only a regular file is deleted, never a directory with that name.
     */
    public void deleteDownloadedFile(String packageName, String fileName) {
        String path = MainActivity.appActivity.getExternalCacheDir() + File.separator + "wordPK_down";
        File file = new File(path, toApkName(fileName));
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
}
