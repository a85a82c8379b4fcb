/*
 * Sets up the shared statics (appActivity, JSBridge.mMainActivity, mSplashDialog) in onCreate,
 * then starts the splash, ads, push SDK and a background fetch of the startup config. The config
 * reply, or its failure, is applied on JSBridge's handler and only then is engine.startGame
 * called, so the game never starts before the config step ends. doStep tracks how far that step
 * got, and the public apk fields keep their defaults when the config is missing or bad. Other
 * callbacks forward: pause time to JSBridge.resumeAppBack, activity results to QrScanHelper,
 * calendar permission results to CalendarEvents.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowInsets;

import com.dortetix.AdManager;
import com.dortetix.ApkUpdater;
import com.dortetix.CalendarEvents;
import com.dortetix.QrScanHelper;
import com.dortetix.ad.AdVideoManager;
import com.sh.sdk.shareinstall.ShareInstall;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import layaair.game.browser.GameEngine;

import org.json.JSONObject;

/**
 * Hosts the game view with the splash overlay and the ad containers over it. The startup config
 * (address: setting "wordtc.config.url") gives clientVersion, apkTip, apkForce and apkUrl; the
 * game starts once it has arrived or failed.
 */
public class MainActivity extends Activity {
    /**
     * Set first thing in onCreate; static helpers such as hasPermissionPassed and GetDeviceId read
     * it, so they need onCreate to have run.
     */
    public static MainActivity appActivity;
    public static SelfSplash mSplashDialog;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public String clientVersion = "";
    public String apkTip = "";
    public boolean apkForce = false;
    public String apkUrl = "";
    public int notchHeight = 0;
    // 0 not in the game yet, 1 requesting config, 2 parsing config, 3 ready
    public int doStep = 0;

    private GameEngine engine;
    private WXProxy wxProxy;
    private BroadcastReceiver netReceiver;
    /**
     * Time of the last onPause in milliseconds; 0 means the activity has not been paused yet.
     */
    private long pausedAt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        JSBridge.mMainActivity = this;
        wxProxy = new WXProxy(this);
        wxProxy.init();
        CalendarEvents.setActivity(this);
        AdVideoManager.setActivity(this);

        engine = new GameEngine(this);
        mSplashDialog = new SelfSplash();
        mSplashDialog.init(this);
        setContentView(engine.getGameView());
        mSplashDialog.restLayer();
        mSplashDialog.startLoading();
        AdManager.init(this);

        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("idiom_app", "network connected: " + inspectNet());
            }
        };
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The push app key comes from a system property, defaulting to "wordtc"; init also starts
        // polling when push is enabled in SdkConfig.
        ShareInstall.getInstance().init(this, System.getProperty("wordtc.push.appkey", "wordtc"));
        // Permissions are requested only when any entry of PERMISSIONS is missing; the answer
        // arrives in onRequestPermissionsResult with request code 1.
        if (!"true".equals(hasPermissionPassed())) {
            requestPermissions(PERMISSIONS, 1);
        }
        fetchConfig();
    }

    private void fetchConfig() {
        doStep = 1;
        final String address = System.getProperty("wordtc.config.url", "http://127.0.0.1:8765/config.json");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // getInputStream throws for an error status, so a non-success reply leaves
                    // body null just like a network failure.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    Log.w("idiom_app", "config fetch failed: " + e);
                }
                final String config = body;
                // applyConfig and startGame run together on JSBridge's handler, so the game starts
                // after either outcome; a null config returns early and leaves doStep at 1.
                JSBridge.m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyConfig(config);
                        engine.startGame();
                    }
                });
            }
        }).start();
    }

    private void applyConfig(String config) {
        if (config == null) {
            return;
        }
        doStep = 2;
        try {
            // optString and optBoolean fall back to the current value for a missing key, so a
            // partial config changes only the fields it carries; doStep reaches 3 only when the
            // body parsed as a JSON object, and a parse failure leaves it at 2.
            JSONObject json = new JSONObject(config);
            clientVersion = json.optString("clientVersion", clientVersion);
            apkTip = json.optString("apkTip", apkTip);
            apkForce = json.optBoolean("apkForce", apkForce);
            apkUrl = json.optString("apkUrl", apkUrl);
            doStep = 3;
        } catch (Exception e) {
            Log.w("idiom_app", "config parse failed: " + e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null && insets.getDisplayCutout() != null) {
            notchHeight = insets.getDisplayCutout().getSafeInsetTop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausedAt = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes how long the app was away, e.g. paused at 10000 and resumed at 13500 gives 3500;
        // the first resume, before any pause, passes 0.
        JSBridge.resumeAppBack(pausedAt == 0 ? 0 : System.currentTimeMillis() - pausedAt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxProxy.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QrScanHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both calendar permissions must now be granted and this result must include a calendar
        // permission before the pending event is retried, so a result for the startup phone and
        // storage permissions alone retries nothing.
        if (checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            for (String p : permissions) {
                if (p.contains("CALENDAR")) {
                    CalendarEvents.retryAddEvent();
                    break;
                }
            }
        }
    }

    /**
     * Returns the strings "true" or "false", not a boolean; "false" as soon as any permission in
     * PERMISSIONS is not granted.
     */
    public static String hasPermissionPassed() {
        for (String p : PERMISSIONS) {
            if (appActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return "false";
            }
        }
        return "true";
    }

    public void reRegister() {
        WXProxy.requireAuthAndRegister();
    }

    public void apkUpdateShow(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // When apkForce is true the dialog has no cancel button and can't be dismissed by back or
        // an outside touch, so the only way out is the download.
        builder.setTitle("版本更新").setMessage(apkTip).setCancelable(!apkForce)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApkUpdater.getInstance().download(getPackageName(), apkUrl, "wordTC_update", "update");
                    }
                });
        if (!apkForce) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!apkForce);
        dialog.show();
    }

    public boolean inspectNet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no ConnectivityManager or no active network.
        return info != null && info.isConnected();
    }

    public void unregisterNetEvt() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            // Clearing the field makes a second call do nothing instead of unregistering twice.
            netReceiver = null;
        }
    }
}
