/*
 * Runs a config fetch repeatedly on a background Timer thread through a lazily created singleton.
 * Each call to startPolling replaces the scheduled PollTask with a fresh one on the same Timer, so
 * repeated calls restart the cycle instead of stacking tasks.
 */
package com.sh.sdk.shareinstall.push;

import android.content.Context;

import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.task.ConfigFetcher;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatScheduler {
    private static Context appContext;
    private Timer timer;
    private TimerTask pollTask;
    private static HeartbeatScheduler instance;

    public static HeartbeatScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null) {
                    instance = new HeartbeatScheduler();
                    // Only the first caller's context is kept, and later getInstance calls ignore
                    // theirs.
                    appContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    public void startPolling() {
        if (timer != null && pollTask != null) {
            // A cancelled TimerTask cannot be scheduled again, so it is dropped here and recreated
            // below.
            pollTask.cancel();
            pollTask = null;
        }

        if (timer == null) {
            timer = new Timer();
        }

        if (pollTask == null) {
            pollTask = new PollTask();
        }
        // runs immediately, then every 15 minutes
        timer.schedule(pollTask, 0, 15 * 60 * 1000);
    }

    class PollTask extends TimerTask {
        @Override
        public void run() {
            // The app key is read on every run, so a key set after startPolling is used on the
            // next tick, and the fetch runs on the Timer's own thread.
            ConfigFetcher fetcher = new ConfigFetcher(appContext, ShareInstall.getInstance().getAppKey());
            fetcher.fetch();
        }
    }


}
