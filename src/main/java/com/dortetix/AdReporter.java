package com.dortetix;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the game's reports (ad actions, ad data, download steps, registration) to the report server.
 * paramssend gives {"url": report server address, "params": {fields every report carries}}.
 * Each report is a POST to that address with a JSON body: {"type": report name, its arguments...,
 * the common fields...}, sent on one background thread. Until an address is known nothing is sent.
 */
public class AdReporter {
    private static final String TAG = "AdReporter";

    private static volatile String reportUrl;
    private static volatile JSONObject commonParams = new JSONObject();

    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AdReporter");
            t.setDaemon(true);
            return t;
        }
    });

    public static void parseConfig(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject params = jo.optJSONObject("params");
            commonParams = params != null ? params : new JSONObject();
            String url = jo.optString("url", "");
            reportUrl = url.isEmpty() ? null : url;
        } catch (JSONException e) {
            Log.w(TAG, "paramssend: bad json " + json);
        }
    }

    public static void reportCollectorAct(int pos, String info) {
        send("collectorAct", "pos", pos, "info", info);
    }

    public static void reportAdAction(int pos, String action, Object adInfo, String plat) {
        send("adAction", "pos", pos, "action", action, "plat", plat, "adInfo", adInfo);
    }

    public static void reportTrace(Object adInfo, String plat) {
        send("trace", "plat", plat, "adInfo", adInfo);
    }

    public static void reportMtgVideoData(JSONObject adJson) {
        send("mtgVideoData", "adInfo", adJson);
    }

    public static void reportVideoAction(String adId, int pos, String action) {
        send("videoAction", "adId", adId, "pos", pos, "action", action);
    }

    public static void reportAdVideoData(String adId, String pkg, String icon, String clickUrl, String videoUrl) {
        send("adVideoData", "adId", adId, "pkg", pkg, "icon", icon, "clickUrl", clickUrl, "videoUrl", videoUrl);
    }

    public static void reportRegister(String channel, String deviceId) {
        send("register", "channel", channel, "deviceId", deviceId);
    }

    /**
     * Builds the body on the caller's thread (so it carries the fields known now) and posts it on the
     * sender thread. keyValues alternate name, value.
     */
    private static void send(String type, Object... keyValues) {
        final String url = reportUrl;
        if (url == null) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                Object value = keyValues[i + 1];
                body.put((String) keyValues[i], value instanceof JSONObject || value instanceof Number
                        ? value : String.valueOf(value));
            }
            JSONObject common = commonParams;
            Iterator<String> keys = common.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!body.has(key)) body.put(key, common.get(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "report " + type + ": " + e);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                post(url, body.toString());
            }
        });
    }

    private static void post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "report answered " + code + ": " + body);
            }
        } catch (Exception e) {
            Log.w(TAG, "report not sent: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
