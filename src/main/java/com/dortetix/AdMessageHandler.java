package com.dortetix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that passes each message on to its manager.
 */
public class AdMessageHandler extends Handler {

    public interface AdManager {
        void handleMessage(Message msg);
    }

    private final AdManager manager;

    public AdMessageHandler(AdManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.handleMessage(msg);
    }
}
