// Stand-in for the Pangle/TT SDK: a reward video that "plays" through its listener's callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    // The placeholder has no app to download, so this listener is never called.
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    // Plays to the end: show, complete, reward verified (no amount or name was set), close.
    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "");
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int amount, String name);

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
