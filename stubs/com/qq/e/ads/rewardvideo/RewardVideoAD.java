// Stand-in for the GDT SDK: a reward video that loads placeholder ad data and "plays" through its listener.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    // How long a loaded video stays valid for showing.
    private static final long VALID_MS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    // The loaded ad's data; AdBannerManager.findGdtRewardJson finds it through this field.
    private JSONObject adData;
    private HashMap<String, Object> exts;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(-1, "empty pos id"));
                return;
            }
            exts = new HashMap<>();
            exts.put("advertiser_id", posId);
            exts.put("ad_type", "video");
            adData = new JSONObject(exts);
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public Map<String, Object> getExts() {
        return exts;
    }

    // Plays to the end: show, exposure, complete, reward, close.
    public void showAD() {
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }
}
