package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dortetix.wordTC.wxapi.WXEntryActivity;

import stubserver.StubServer;

/**
 * The start command (README): the stub server on stub.port serving stub.root, MainActivity created,
 * started and resumed, the game script (game.script) played while the main looper runs in real time
 * for run.seconds; the game's callbacks are printed as they arrive, then what is on screen.
 * As the system would, an intent that names WXEntryActivity (WeChat's answer) creates that activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void run() throws Exception {
        int port = Integer.parseInt(System.getProperty("stub.port", "8765"));
        StubServer server = StubServer.start(port, new File(System.getProperty("stub.root", "stubs/www")));
        String base = "http://127.0.0.1:" + server.port();
        System.setProperty("wordtc.config.url", System.getProperty("wordtc.config.url", base + "/config.json"));
        System.setProperty("wordtc.push.url", System.getProperty("wordtc.push.url", base));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("run.seconds", "10"));
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && WXEntryActivity.class.getName().equals(i.getComponent().getClassName())) {
                    Robolectric.buildActivity(WXEntryActivity.class, i).setup();
                }
                started.add(i);
            }
        }
        TextView percent = activity.findViewById(R.id.splash_tv);
        System.out.println("splash: " + (SelfSplash._splashView.isShown() ? "shown, " + percent.getText() : "hidden"));
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("dialog: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        }
        for (Intent i : started) {
            System.out.println("started: " + i);
        }
        System.out.println("notifications: " + shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());
        System.out.println("server received: " + server.requests);
        server.stop();
    }
}
