/*
 * Builds the click JSON on the caller's thread, then posts it from a new background thread to the
 * address from ConfigFetcher.baseUrl, so clicks go to the same server as message polling. The
 * outcome is only logged: nothing is returned to the caller and no retry follows a failure.
 */
package com.sh.sdk.shareinstall.task;

import android.content.Context;
import android.util.Log;

import com.sh.sdk.shareinstall.settings.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a notification click to the push server: POST <base>/push/click with a JSON body.
 */
public class ClickReporter {
    private static final String TAG = "ClickReporter";

    public static void report(Context context, String openmode, String openurl, String push_time, String general_taskid,
                              String taskid, String type, String touchtype) {
        // The appkey field comes from SdkConfig, so it holds what ShareInstall.init stored;
        // JSONObject.put removes a key whose value is null, so null arguments are left out of the
        // body rather than sent.
        final JSONObject body = new JSONObject();
        try {
            body.put("appkey", SdkConfig.appKey)
                    .put("openmode", openmode)
                    .put("openurl", openurl)
                    .put("push_time", push_time)
                    .put("general_taskid", general_taskid)
                    .put("taskid", taskid)
                    .put("type", type)
                    .put("touchtype", touchtype);
        } catch (JSONException e) {
            Log.w(TAG, "bad click fields: " + e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = ConfigFetcher.baseUrl() + "/push/click";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // getResponseCode sends the request and waits for the reply, so the status is
                    // read here even though the reply body is never used.
                    Log.i(TAG, "click reported: HTTP " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Log.w(TAG, "click report to " + url + " failed: " + e);
                }
            }
        }, "ClickReporter").start();
    }
}
