// Stand-in for the LayaAir engine: gives the activity a game view and plays "the game", a text file
// (system property game.script) of lines "<JSBridge method> <json>", delivered in order on the main thread;
// a line "wait <ms>" delays the lines after it, as a game's script waits between calls.
package layaair.game.browser;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class GameEngine {
    private static final String TAG = "GameEngine";
    private static final String BRIDGE = "demo.JSBridge";
    private final FrameLayout gameView;

    public GameEngine(Activity activity) {
        gameView = new FrameLayout(activity);
        gameView.setBackgroundColor(Color.BLACK);
    }

    public View getGameView() {
        return gameView;
    }

    public void startGame() {
        String script = System.getProperty("game.script");
        if (script == null || script.isEmpty()) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            report("cannot read game script " + script + ": " + e);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        long delay = 0;
        for (String line : lines) {
            String text = line.trim();
            if (text.isEmpty()) {
                continue;
            }
            int space = text.indexOf(' ');
            final String method = space < 0 ? text : text.substring(0, space);
            final String json = space < 0 ? "" : text.substring(space + 1).trim();
            if (method.equals("wait")) {
                delay += Long.parseLong(json);
                continue;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deliver(method, json);
                }
            }, delay);
        }
    }

    public static void deliver(String method, String json) {
        Class<?> bridge;
        try {
            bridge = Class.forName(BRIDGE);
        } catch (ClassNotFoundException e) {
            report("no bridge class " + BRIDGE);
            return;
        }
        Method m = null;
        boolean withArg = true;
        try {
            m = bridge.getMethod(method, String.class);
        } catch (NoSuchMethodException e) {
            try {
                m = bridge.getMethod(method);
                withArg = false;
            } catch (NoSuchMethodException e2) {
                m = null;
            }
        }
        if (m == null || !java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
            report("unknown bridge call: " + method);
            return;
        }
        try {
            if (withArg) {
                m.invoke(null, json);
            } else {
                m.invoke(null);
            }
        } catch (InvocationTargetException e) {
            report("bridge call " + method + " failed: " + e.getCause());
            e.getCause().printStackTrace(System.out);
        } catch (IllegalAccessException e) {
            report("bridge call " + method + " failed: " + e);
        }
    }

    private static void report(String message) {
        System.out.println(message);
        Log.w(TAG, message);
    }
}
