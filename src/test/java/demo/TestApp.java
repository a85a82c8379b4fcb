/*
 * Robolectric harness that runs one StubServer for the whole JVM, serving a fresh temporary
 * folder. start() points the app's config and push URLs at that server, nulls the app's static
 * singletons and caches by reflection, empties the recorded engine calls and server requests, then
 * builds MainActivity and lets it settle. Tests drive it with game() and read results with
 * lastCall().
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.content.FileProvider;

import com.dortetix.AdReporter;
import com.dortetix.ApkUpdater;
import com.sh.sdk.shareinstall.push.HeartbeatScheduler;
import com.sh.sdk.shareinstall.push.NotificationHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Timer;

import layaair.game.browser.ExportJavaFunction;
import layaair.game.browser.GameEngine;
import stubserver.StubServer;

import org.robolectric.Robolectric;

/** Starts the app as the launcher does, with the stub server standing in for the game's servers. */
public class TestApp {
    public static final File root;
    public static final StubServer server;

    static {
        try {
            root = Files.createTempDirectory("www").toFile();
            // Port 0 is passed here, and start() builds its URLs from server.port() rather than
            // from a fixed number.
            server = StubServer.start(0, root);
        } catch (Exception e) {
            // A failure here fails class initialisation, so every later use of TestApp in the same
            // JVM fails too.
            throw new IllegalStateException(e);
        }
    }

    public static MainActivity start() throws Exception {
        String base = "http://127.0.0.1:" + server.port();
        System.setProperty("wordtc.config.url", base + "/config.json");
        System.setProperty("wordtc.push.url", base);
        // A new process: the app's singletons start empty.
        clear(SelfSplash.class, "_instance");
        clear(ApkUpdater.class, "instance");
        clear(AdReporter.class, "reportUrl");
        clear(NotificationHelper.class, "instance");
        // The old scheduler is kept so its Timer can be cancelled below; otherwise the Timer's
        // thread would keep running into later tests.
        Object scheduler = clear(HeartbeatScheduler.class, "instance");
        if (scheduler != null) {
            ((Timer) field(HeartbeatScheduler.class, "timer").get(scheduler)).cancel();
        }
        // Each test has its own cache folders; FileProvider keeps the roots it found first.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        ExportJavaFunction.calls.clear();
        server.requests.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * getDeclaredField throws NoSuchFieldException if one of these fields is renamed, so start()
     * fails at once instead of leaving earlier state behind.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object clear(Class<?> c, String name) throws Exception {
        Object old = field(c, name).get(null);
        field(c, name).set(null, null);
        return old;
    }

    public static void game(String method, String json) {
        GameEngine.deliver(method, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Eight rounds of idling the looper, each followed by a 60 ms sleep (about 480 ms in all), let
     * other threads post their results back. The final idle runs whatever the last sleep let in.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastCall(String name) {
        synchronized (ExportJavaFunction.calls) {
            // Scans newest first. The name-plus-space prefix keeps "show" from matching "showAd
            // ...", and for "show {}" the method returns "{}".
            for (int i = ExportJavaFunction.calls.size() - 1; i >= 0; i--) {
                String call = ExportJavaFunction.calls.get(i);
                if (call.startsWith(name + " ")) {
                    return call.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
