/*
 * Covers MainActivity's start sequence, including the splash and its progress, the config fetch
 * from the stub server, permission requests and WeChat registration. It also covers the game
 * commands for device info, marks, links, clipboard, cache and APK update. startWithConfig writes
 * config.json into the stub root between two starts, so that the second start fetches it.
 * game.script names a file of "command json" lines that the start plays to the game; it is cleared
 * after each test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.sdk.shareinstall.settings.SdkConfig;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity startWithConfig(boolean force) throws Exception {
        // The first start provides TestApp.root and the server port needed to write the config;
        // the second start is the one that reads it.
        TestApp.start();
        // apkUrl points at new.apk on the same stub server, which apkUpdate downloads. The update
        // test passes force true and expects a dialog that cannot be dismissed.
        Files.write(new File(TestApp.root, "config.json").toPath(), ("{\"clientVersion\":\"7\",\"apkTip\":\"new!\",\"apkForce\":"
                + force + ",\"apkUrl\":\"http://127.0.0.1:" + TestApp.server.port() + "/new.apk\"}").getBytes());
        return TestApp.start();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests start without a script.
        System.clearProperty("game.script");
    }

    @Test
    public void startShowsSplashFetchesConfigAndPlaysTheGame() throws Exception {
        File script = File.createTempFile("game", ".txt");
        // A script line is a command name, a space and its JSON; the stageWidth string "750" is
        // expected to arrive as the int 750.
        Files.write(script.toPath(), "getGameInfo {\"stageWidth\":\"750\"}\n".getBytes());
        System.setProperty("game.script", script.getPath());
        MainActivity activity = startWithConfig(false);

        assertTrue(SelfSplash._splashView.isShown());
        assertNotNull(((ImageView) activity.findViewById(R.id.id_bg)).getDrawable());
        TextView percent = activity.findViewById(R.id.splash_tv);
        int before = Integer.parseInt(percent.getText().toString().replace("%", ""));
        // Two seconds of main-looper time must advance the splash percentage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(Integer.parseInt(percent.getText().toString().replace("%", "")) > before);
        // Step 3 after a successful config fetch, against step 1 when the server is down.
        assertEquals(3, activity.doStep);
        assertEquals("7", activity.clientVersion);
        // Only the second requested permission is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(SdkConfig.isRunning);
        assertEquals(WXProxy.APP_ID, WXAPIFactory.registeredAppId);
        assertEquals(750, JSBridge.stageWidth);
    }

    @Test
    public void serverDownStillStartsTheGame() throws Exception {
        File script = File.createTempFile("game", ".txt");
        Files.write(script.toPath(), "getGameInfo {\"stageWidth\":\"640\"}\n".getBytes());
        System.setProperty("game.script", script.getPath());
        TestApp.start();
        // Nothing listens on port 1, so the config fetch fails. The property is set after
        // TestApp.start, so it is the activity built next that uses it.
        System.setProperty("wordtc.config.url", "http://127.0.0.1:1/config.json");
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.settle();
        // The start stops at step 1, yet the script still reaches the game.
        assertEquals(1, activity.doStep);
        assertEquals(640, JSBridge.stageWidth);
    }

    @Test
    public void splashControlStatusDialogAndNetworkReceiver() throws Exception {
        MainActivity activity = startWithConfig(false);
        TestApp.game("hideSplash", "{}");
        assertEquals(View.GONE, SelfSplash._splashView.getVisibility());
        TestApp.game("showSplash", "{}");
        assertEquals(View.VISIBLE, SelfSplash._splashView.getVisibility());
        TestApp.game("reconnect", "{\"curstep\":\"login\"}");
        TestApp.game("reconnect", "{\"curstep\":\"login\"}");
        TextView tip = activity.findViewById(R.id.splash_id_txt);
        // After the reconnects, the tip is expected to show the loading text.
        assertEquals("加载中..", tip.getText().toString());
        // Five taps on the tip open a status dialog that names the current step.
        for (int i = 0; i < 5; i++) {
            tip.performClick();
        }
        String status = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(status, status.contains("login") && status.contains("已完成前期准备"));

        TestApp.game("loadingErr", "{}");
        AlertDialog err = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(err.isShowing());
        // hideErr is sent with an empty body rather than "{}".
        TestApp.game("hideErr", "");
        assertFalse(err.isShowing());

        assertTrue(activity.inspectNet());
        // With no active network, inspectNet reports false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(activity.inspectNet());
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        TestApp.game("dismissSplash", "{}");
        assertEquals(0, SelfSplash._splashView.getChildCount());
        // dismissSplash empties the splash view and unregisters exactly one receiver.
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void rebootSavesMarkAndStartsAnew() throws Exception {
        TestApp.start();
        TestApp.game("reboot", "{}");
        // reboot stores 1000 under local_u_v in wordTC_marks and starts MainActivity again.
        assertEquals(1000, app.getSharedPreferences("wordTC_marks", Context.MODE_PRIVATE).getInt("local_u_v", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceInfoCarriesDeviceAndConfigValues() throws Exception {
        // force true is used so that apkforce can be checked as true.
        MainActivity activity = startWithConfig(true);
        TestApp.game("getDeviceInfo", "{}");
        JSONObject info = new JSONObject(TestApp.lastCall("getDeviceInfo"));
        assertEquals("7", info.getString("clientVersion"));
        assertTrue(info.getBoolean("apkforce"));
        assertFalse(info.getString("deviceId").isEmpty());
        // version may arrive as a number or as a string, so it is compared through String.valueOf.
        assertEquals("1", String.valueOf(info.get("version")));
        TestApp.game("subVersion", "{}");
        assertEquals("{\"version\":\"7\"}", TestApp.lastCall("subVersion"));
        TestApp.game("notchHeight", "{}");
        assertEquals("{\"notchHeight\":0}", TestApp.lastCall("notchHeight"));

        TestApp.game("hasPermissionPassed", "{}");
        assertEquals("{\"allPassed\":\"false\"}", TestApp.lastCall("hasPermissionPassed"));
        // Both permissions must be granted before allPassed reports true.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.game("hasPermissionPassed", "{}");
        assertEquals("{\"allPassed\":\"true\"}", TestApp.lastCall("hasPermissionPassed"));

        TestApp.game("isWeixinAvilible", "{}");
        assertEquals("{\"wxhas\":false}", TestApp.lastCall("isWeixinAvilible"));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm switches wxhas to true.
        shadowOf(activity.getPackageManager()).installPackage(wx);
        TestApp.game("isWeixinAvilible", "{}");
        assertEquals("{\"wxhas\":true}", TestApp.lastCall("isWeixinAvilible"));
    }

    @Test
    public void marksLinksClipboardAndCache() throws Exception {
        MainActivity activity = TestApp.start();
        TestApp.game("putMark", "{\"key\":\"has_launch\",\"state\":true}");
        TestApp.game("putMarkToSystemInt", "{\"key\":\"level\",\"val\":12}");
        // putMark's boolean is read back through DeviceUtils, while putMarkToSystemInt writes to
        // wordTC_marks.
        assertTrue(com.dortetix.DeviceUtils.getBoolean(activity, "has_launch", false));
        assertEquals(12, app.getSharedPreferences("wordTC_marks", Context.MODE_PRIVATE).getInt("level", 0));

        TestApp.game("openurl", "{\"url\":\"https://example.com/a\"}");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        // The body here is plain text, not JSON.
        TestApp.game("copyToClipboard", "invite-42");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", cm.getPrimaryClip().getItemAt(0).getText().toString());

        File cached = new File(activity.getCacheDir(), "a/b.txt");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "x".getBytes());
        // cleanCache must also remove files inside nested folders of the cache dir.
        TestApp.game("cleanCache", "{}");
        assertFalse(cached.exists());
    }

    @Test
    public void apkUpdateDownloadsAndInstalls() throws Exception {
        MainActivity activity = startWithConfig(true);
        // 70000 zero bytes are served, so the saved file's length shows whether the whole download
        // arrived.
        Files.write(new File(TestApp.root, "new.apk").toPath(), new byte[70000]);
        TestApp.game("apkUpdate", "{}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("new!", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The positive button starts the download. The loop then settles up to 20 times, draining
        // started activities and keeping the last ACTION_VIEW intent as the install intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 20 && install == null; i++) {
            TestApp.settle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                install = Intent.ACTION_VIEW.equals(next.getAction()) ? next : install;
            }
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent uses a content URI with the APK MIME type, and the download lands in
        // wordPK_down/wordTC_update.apk under the external cache dir.
        assertEquals("content", install.getData().getScheme());
        assertEquals(70000, new File(activity.getExternalCacheDir(), "wordPK_down/wordTC_update.apk").length());
    }
}
