package com.dortetix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import demo.JSBridge;
import demo.MainActivity;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

/** Starts whatever QR scanner app the phone has and hands the scanned text back to the game. */
public class QrScanHelper {
    public static final int REQUEST_SCAN = 1003;

    public static void openScanner() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            MainActivity.appActivity.startActivityForResult(intent, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            Log.w("idiom_app", "no QR scanner app");
        }
    }

    /** Called by MainActivity.onActivityResult; answers whether the result was the scanner's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SCAN) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("result", data.getStringExtra("SCAN_RESULT"));
                ExportJavaFunction.CallBackToJS(JSBridge.class, "scanqrcode", json.toString());
            } catch (JSONException e) {
                Log.w("", "scanqrcode ERROR...");
            }
        }
        return true;
    }
}
