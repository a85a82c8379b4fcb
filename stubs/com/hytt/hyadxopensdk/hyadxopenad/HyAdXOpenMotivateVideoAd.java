// Stand-in for the HyAdX SDK: a motivate (reward) video that fills with code 200 and "plays" through its listener.
package com.hytt.hyadxopensdk.hyadxopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

public class HyAdXOpenMotivateVideoAd {
    private final String slotId;
    private final HyAdXOpenListener listener;
    private boolean filled;

    public HyAdXOpenMotivateVideoAd(Context context, String slotId, HyAdXOpenListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onAdFailed(HyAdXOpenBannerAd.CODE_NO_SLOT, "empty slot id");
                return;
            }
            filled = true;
            listener.onAdFill(HyAdXOpenBannerAd.CODE_OK, "", null);
            listener.onVideoDownloadSuccess(HyAdXOpenBannerAd.CODE_OK, "");
        });
    }

    // Plays to the end: show, start, end, close. With nothing filled there is nothing to play,
    // so it only closes.
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onAdShow(HyAdXOpenBannerAd.CODE_OK, "");
                listener.onVideoPlayStart(HyAdXOpenBannerAd.CODE_OK, "");
                listener.onVideoPlayEnd(HyAdXOpenBannerAd.CODE_OK, "");
            }
            listener.onAdClose(HyAdXOpenBannerAd.CODE_OK, "");
        });
    }
}
