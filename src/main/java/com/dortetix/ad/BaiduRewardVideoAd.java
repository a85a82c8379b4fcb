/*
 * Wraps one Baidu reward video. init stores the activity, placement and a key made at load time,
 * then starts a load. A download failure or success is reported to AdVideoManager.onBdVideoLoaded
 * with false or true. Closing the ad calls JSBridge.rewardVideoBack with "bd", and finished
 * playback sets JSBridge.rewardVideoCode to 0.
 */
package com.dortetix.ad;

import android.util.Log;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import demo.JSBridge;
import demo.MainActivity;

public class BaiduRewardVideoAd implements RewardVideoAd.RewardVideoAdListener {

    private MainActivity activity;
    private String placementId;
    public static String TAG = "BaiduVideoItem";

    public RewardVideoAd ad;
    public boolean rewardLoad;   // true for a reward round's video
    public String key;         // bdPool key, new per load

    private void loadAd() {

        ad = new RewardVideoAd(activity, placementId, this, false);

        ad.load();
    }


    public void init(MainActivity activity, String placementId, boolean rewardLoad, int slot){
        this.activity = activity;
        this.placementId = placementId;
        this.rewardLoad = rewardLoad;
        // The key is the millisecond time plus the slot, so time 5000 with slot 2 gives "5000_2".
        // Two loads in the same millisecond get different keys only when their slots differ.
        this.key = System.currentTimeMillis() + "_" + slot;
        loadAd();
    }


    @Override
    public void onAdClick() {
        Log.i(TAG, "");
    }

    @Override
    public void onAdClose(float v) {
        Log.i(TAG, v + "");
        JSBridge.rewardVideoBack("bd");
    }

    @Override
    public void onAdFailed(String s) {
        Log.i(TAG, "onAdFailed");
        AdVideoManager.onBdVideoLoaded(this, false);
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "");
    }

    @Override
    public void onVideoDownloadFailed() {
        Log.i(TAG, "onVideoDownloadFailed");
        AdVideoManager.onBdVideoLoaded(this, false);
    }

    @Override
    public void onVideoDownloadSuccess() {
        // 视频加载完成后，才可以调用showAd
        Log.i(TAG, "onVideoDownloadSuccess,isReady=" + ad.isReady());
        AdVideoManager.onBdVideoLoaded(this, true);
    }

    @Override
    public void playCompletion() {
        Log.i(TAG, "playCompletion");
        JSBridge.rewardVideoCode = 0;
    }

    public void show() {
        // Nothing plays if no ad was created or the SDK does not report it ready yet, and nothing
        // is reported in that case.
        if (ad != null && ad.isReady()){
            ad.show();
        }
    }
}
