/*
 * Robolectric tests of the download, install and report paths, run against TestApp's stub HTTP
 * server whose received requests are read back by reports. The long test follows one apk from a
 * mobile-network download prompt through file checks, installation and launch, and checks the
 * order of the collectorAct reports; the others check that a repeated downFile leaves one install
 * prompt and an intact file, that reports are sent only with an address, and that a reply without
 * a length ends without an uncaught exception.
 */
package com.dortetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sun.net.httpserver.HttpServer;

import demo.JSBridge;
import demo.MainActivity;
import demo.TestApp;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import layaair.game.browser.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private static final String PKG = "com.example.cpa";

    private static String base() {
        return "http://127.0.0.1:" + TestApp.server.port();
    }

    /** Bodies of the reports that reached the stub server, in order. */
    private static List<String> reports() {
        // Copied under the list's own lock so a request arriving meanwhile can't change it during
        // the loop; only entries containing "type": are kept as reports.
        List<String> out = new ArrayList<>();
        synchronized (TestApp.server.requests) {
            for (String r : TestApp.server.requests) if (r.contains("\"type\":")) out.add(r);
        }
        return out;
    }

    /**
     * Starts the app and drops the activities it started itself (the permission request).
     */
    private static MainActivity start() throws Exception {
        MainActivity activity = TestApp.start();
        // Drains every queued started activity so later nextStarted calls see only what the test
        // itself caused.
        while (nextStarted() != null) { }
        return activity;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void reportsReachTheServerWithTheCommonFields() throws Exception {
        start();
        TestApp.game("paramssend", "{\"url\":\"" + base() + "/report\",\"params\":{\"appid\":\"wordTC\"}}");
        TestApp.game("reportRegister", "{}");
        TestApp.game("installFile", "{\"packageName\":\"" + PKG + "\",\"apkName\":\"x\",\"gameId\":\"g1\"}");
        TestApp.settle();
        List<String> r = reports();
        assertEquals(r.toString(), 2, r.size());
        // The register report leads with type, channel and deviceId, and the paramssend params
        // such as appid come last; the deviceId value varies, so only the start and end are
        // matched.
        assertTrue(r.get(0), r.get(0).startsWith("POST /report {\"type\":\"register\",\"channel\":\""
                + DeviceUtils.getChannel() + "\",\"deviceId\":\"") && r.get(0).endsWith(",\"appid\":\"wordTC\"}"));
        assertEquals("POST /report {\"type\":\"collectorAct\",\"pos\":2000,\"info\":\"g1,4\",\"appid\":\"wordTC\"}", r.get(1));
    }

    @Test
    public void withoutAnAddressNothingIsSentAndTheCallsGoOn() throws Exception {
        start();
        TestApp.game("paramssend", "{\"params\":{\"appid\":\"wordTC\"}}");
        TestApp.game("reportRegister", "{}");
        TestApp.game("installFile", "{\"packageName\":\"" + PKG + "\",\"apkName\":\"x\",\"gameId\":\"g2\"}");
        TestApp.settle();
        assertEquals(0, reports().size());
        // Without a url in paramssend nothing reaches the server, yet installFile still starts an
        // activity.
        assertNotNull(nextStarted());
    }

    @Test
    public void downloadOnMobileNetworkInstallAndOpen() throws Exception {
        MainActivity activity = start();
        // A 1 MiB body of seeded random bytes written into the stub server's root, so the
        // byte-for-byte compare below catches any lost or reordered chunk.
        byte[] apk = new byte[1 << 20];
        new Random(7).nextBytes(apk);
        Files.write(new File(TestApp.root, "cpa.apk").toPath(), apk);
        String args = "{\"url\":\"" + base() + "/cpa.apk\",\"packageName\":\"" + PKG + "\",\"apkName\":\"cpa\",\"gameId\":\"g7\"}";
        TestApp.game("paramssend", "{\"url\":\"" + base() + "/report\",\"params\":{}}");
        TestApp.game("resumeApp", "{}");
        // The active network is set to a connected mobile one, which is what makes downFile ask
        // before downloading.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // The engine calls from its own thread; the dialog still shows on the main thread.
        Thread engine = new Thread(() -> GameEngine.deliver("downFile", args));
        engine.start();
        engine.join();
        TestApp.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前处于非wifi状态，是否继续下载?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 50 settle rounds for a report with info g7,3 before checking the file.
        for (int i = 0; i < 50 && !reports().toString().contains("g7,3"); i++) TestApp.settle();

        // The file lands under the external cache dir in wordPK_down, named after apkName plus
        // .apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalCacheDir(), "wordPK_down/cpa.apk").toPath()));
        assertTrue(TestApp.lastCall("downFile"), TestApp.lastCall("downFile").startsWith("{\"progress\":\"cpa.apk_"));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.dortetix.wordTC.fileprovider/downloads/cpa.apk", install.getDataString());
        // Asking again and again holds no file or connection open.
        int open = openFiles();
        for (int i = 0; i < 10; i++) {
            TestApp.game("fileProgress", args);
            assertEquals("{\"process\":\"100\"}", TestApp.lastCall("fileProgress"));
            TestApp.game("isFileExit", args);
            assertEquals("{\"exitsTag\":\"1\"}", TestApp.lastCall("isFileExit"));
        }
        Thread.sleep(200);
        // /proc/self/fd lists this process's open descriptors; fewer than 10 new ones after 10
        // rounds of two calls means the rounds can't each have left one open. The 200 ms sleep
        // lets closing finish first.
        assertTrue(open + " -> " + openFiles(), openFiles() < open + 10);
        TestApp.game("installFile", args);
        assertEquals(install.getDataString(), nextStarted().getDataString());

        // Not installed yet: nothing to open, and nothing breaks.
        JSBridge.openFile(args);
        assertEquals(null, nextStarted());

        // The player installs the app and comes back twice: the install is reported once.
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // The shadow package manager is given the package and a launcher activity so openFile has
        // a main activity to start.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        for (int i = 0; i < 2; i++) {
            // Pause and resume go through the instrumentation so onPause and onResume run as they
            // would on a device.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
            TestApp.settle();
        }
        TestApp.game("isFileInstall", args);
        assertEquals("{\"installTag\":\"1\"}", TestApp.lastCall("isFileInstall"));
        TestApp.game("openFile", args);
        assertEquals(main, nextStarted().getComponent());
        TestApp.settle();

        List<String> acts = new ArrayList<>();
        // Collects every gameId,code info from the reports in arrival order; the expected list has
        // 6 after 4 and again after the single 5.
        Matcher m = Pattern.compile("\"info\":\"(g7,\\d)\"").matcher(reports().toString());
        while (m.find()) acts.add(m.group(1));
        assertEquals("[g7,1, g7,2, g7,3, g7,4, g7,6, g7,5, g7,6]", acts.toString());
    }

    private static int openFiles() {
        // Counts entries in /proc/self/fd, which exists only on Linux, so this test needs a Linux
        // host.
        return new File("/proc/self/fd").list().length;
    }

    /**
     * Asks for a download and confirms the prompt by clicking the positive button of the latest
     * dialog.
     */
    private static void downFile(String args) {
        TestApp.game("downFile", args);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void downFileAgainDuringTheDownloadResumesItWithOneWriter() throws Exception {
        MainActivity activity = start();
        byte[] apk = new byte[4 << 20];
        new Random(8).nextBytes(apk);
        Files.write(new File(TestApp.root, "big.apk").toPath(), apk);
        String args = "{\"url\":\"" + base() + "/big.apk\",\"packageName\":\"" + PKG + "\",\"apkName\":\"big\",\"gameId\":\"g8\"}";
        downFile(args);
        // Polls up to about 5 s for the first downFile answer, so the second request comes while
        // the first download is under way.
        for (int i = 0; i < 5000 && TestApp.lastCall("downFile") == null; i++) Thread.sleep(1);
        downFile(args);
        List<Intent> installs = new ArrayList<>();
        // Settles until at least one install intent appears, then waits 500 ms more and drains
        // again, so a late second install would still be counted.
        for (int i = 0; i < 100 && installs.isEmpty(); i++) {
            TestApp.settle();
            for (Intent in; (in = nextStarted()) != null; ) installs.add(in);
        }
        Thread.sleep(500);
        for (Intent in; (in = nextStarted()) != null; ) installs.add(in);
        assertEquals(1, installs.size());
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalCacheDir(), "wordPK_down/big.apk").toPath()));
    }

    @Test
    public void aDownloadWithoutLengthFailsWithoutACrash() throws Exception {
        start();
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Every uncaught exception on any thread is collected instead of ending the run; the old
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> {
            // A length argument of 0 makes the JDK server use chunked encoding, so the reply
            // carries no Content-Length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[1000]);
            ex.close();
        });
        chunked.start();
        try {
            downFile("{\"url\":\"http://127.0.0.1:" + chunked.getAddress().getPort()
                    + "/c.apk\",\"packageName\":\"" + PKG + "\",\"apkName\":\"c\",\"gameId\":\"g9\"}");
            // Gives the download thread time to fail before the uncaught list is read.
            Thread.sleep(500);
            TestApp.settle();
        } finally {
            chunked.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", uncaught.toString());
    }
}
