// Stand-in for the Mintegral SDK: loads a reward video for a unit id and "plays" it through its listener.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onVideoLoadFail("empty unit id");
                return;
            }
            listener.onLoadSuccess(unitId);
            loaded = true;
            listener.onVideoLoadSuccess(unitId);
        });
    }

    // Plays the loaded video once to the end: show, complete, end card, close with the reward
    // (no reward name or amount was set).
    public void show(String id) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded) {
                listener.onShowFail("no video loaded");
                return;
            }
            loaded = false;
            listener.onAdShow();
            listener.onVideoComplete(unitId);
            listener.onEndcardShow(unitId);
            listener.onAdClose(true, "", 0f);
        });
    }
}
