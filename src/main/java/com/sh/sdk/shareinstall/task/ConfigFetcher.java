/*
 * Each fetch call downloads the whole message list synchronously, parses it as a JSON array, then
 * posts one Runnable per object element to the main looper, where post hands its fields to
 * NotificationHelper. Elements that are not objects are skipped, and a transport, status or parse
 * failure logs and ends the call before anything is posted. The base address is shared with
 * ClickReporter through baseUrl.
 */
package com.sh.sdk.shareinstall.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sh.sdk.shareinstall.push.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the push server for the app key's messages (GET <base>/push/<appKey>.json, a JSON array of
 * message objects) and posts each one as a notification. Blocking: runs on the poll Timer's thread.
 */
public class ConfigFetcher {
    private static final String TAG = "ConfigFetcher";
    private final Context context;
    private final String appKey;

    public ConfigFetcher(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** Push server base URL, setting wordtc.push.url, without a trailing slash. */
    static String baseUrl() {
        String base = System.getProperty("wordtc.push.url", "http://127.0.0.1:8765");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public void fetch() {
        if (TextUtils.isEmpty(appKey)) {
            Log.w(TAG, "no app key, nothing fetched");
            return;
        }
        // Uri.encode escapes reserved characters in the key, so a key such as "a/b" stays one path
        // segment as "a%2Fb".
        String url = baseUrl() + "/push/" + Uri.encode(appKey) + ".json";
        JSONArray messages;
        try {
            messages = new JSONArray(get(url));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "fetch " + url + " failed: " + e);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < messages.length(); i++) {
            // optJSONObject returns null for entries that are not objects, such as strings or
            // numbers; final so the Runnable can capture it.
            final JSONObject m = messages.optJSONObject(i);
            if (m == null) continue;
            main.post(new Runnable() {
                @Override
                public void run() {
                    post(m);
                }
            });
        }
    }

    private void post(JSONObject m) {
        NotificationHelper helper = NotificationHelper.getInstance(context);
        String imageUrl = m.optString("imageurl");
        // optString returns an empty string for a missing key, so a message without imageurl, or
        // with an empty one, takes the plain notification path, which gets no push_time, task ids
        // or touchtype.
        if (!TextUtils.isEmpty(imageUrl)) {
            helper.showNotificationWithImageUrl(m.optString("title"), m.optString("content"), imageUrl,
                    m.optString("openmode"), m.optString("openurl"), m.optString("bwpack"), m.optString("bwclass"),
                    m.optString("push_time"), m.optString("general_taskid"), m.optString("taskid"), m.optString("touchtype"));
        } else {
            helper.showNotification(m.optString("title"), m.optString("content"), m.optString("openmode"),
                    m.optString("openurl"), m.optString("bwpack"), m.optString("bwclass"));
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200, including other 2xx codes, becomes an IOException that
            // fetch catches and logs.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
