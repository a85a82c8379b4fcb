package com.dortetix.ad;

import android.util.Log;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import demo.MainActivity;

public class BaiduRewardVideoAd implements RewardVideoAd.RewardVideoAdListener {

    private MainActivity activity;
    private String placementId;
    public static String TAG = "BaiduVideoItem";

    public RewardVideoAd ad;

    private void loadAd() {

        ad = new RewardVideoAd(activity, placementId, this, false);

        ad.load();
    }


    public void init(MainActivity activity, String placementId, boolean autoShow, int slot){
        this.activity = activity;
        this.placementId = placementId;
        loadAd();
    }


    @Override
    public void onAdClick() {
        Log.i(TAG, "");
    }

    @Override
    public void onAdClose(float v) {
        Log.i(TAG, v + "");
    }

    @Override
    public void onAdFailed(String s) {
        Log.i(TAG, "onAdFailed");
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "");
    }

    @Override
    public void onVideoDownloadFailed() {
        Log.i(TAG, "onVideoDownloadFailed");
    }

    @Override
    public void onVideoDownloadSuccess() {
        // 视频加载完成后，才可以调用showAd
        Log.i(TAG, "onVideoDownloadSuccess,isReady=" + ad.isReady());
    }

    @Override
    public void playCompletion() {
        Log.i(TAG, "playCompletion");
    }

    public void show() {
        if (ad != null && ad.isReady()){
            ad.show();
        }
    }
}
