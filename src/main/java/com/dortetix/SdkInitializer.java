package com.dortetix;

import android.util.Log;

import demo.MainActivity;

/**
 * Starts the GDT platform for AdManager2: once started, the manager lets gdt ad calls through.
 */
public class SdkInitializer {
    private AdManager manager;

    public void init(MainActivity activity, AdManager manager) {
        this.manager = manager;
    }

    public void start() {
        Log.i("gdt", "start, app id " + AdManager2.gdtAppId);
        manager.onStarted("gdt");
    }
}
