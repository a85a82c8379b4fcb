/*
 * Runs one blocking HTTP GET per call on a new named thread, decodes a 200 body with
 * BitmapFactory, and hands the outcome to the callback through a Handler on the main looper.
 * Success means a non-null bitmap; every other outcome reaches onFailure with a code and a
 * message.
 */
package com.sh.sdk.shareinstall.network.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches and decodes an image off the main thread and answers on the main thread. onFailure gets
 * the HTTP status when the server refuses, else -1.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    public static void load(final String url, final BitmapLoader.LoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 for a 200 whose body doesn't decode and for exceptions; only a non-200
                // status replaces it, e.g. a 404 gives code 404 and message "HTTP 404".
                int code = -1;
                String msg;
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // decodeStream returns null for bytes it cannot decode, so a 200 reply can
                        // still end in onFailure(-1, "not an image").
                        msg = bitmap == null ? "not an image" : "ok";
                    } else {
                        code = conn.getResponseCode();
                        msg = "HTTP " + code;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    msg = e.toString();
                }
                // Copied into finals so the anonymous Runnable posted to the main thread can
                // capture them.
                final Bitmap result = bitmap;
                final int failCode = code;
                final String failMsg = msg;
                if (result == null) Log.w(TAG, "load " + url + " failed: " + failMsg);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failCode, failMsg);
                        }
                    }
                });
            }
        }, "ImageLoader").start();
    }
}
