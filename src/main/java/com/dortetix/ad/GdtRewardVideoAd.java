/*
 * Wraps one GDT reward video. init stores its settings and loads. onADLoad marks the ad loaded,
 * reads its details through AdBannerManager.findGdtRewardJson, sets advertiserId and pkgName, and
 * passes itself to AdVideoManager.onGdtVideoReady. onError passes itself to onGdtVideoFailed. show
 * plays only a loaded, unshown and unexpired ad; otherwise it calls
 * AdVideoManager.notifyRewardVideoClosed with an empty string. Show, click and close go to
 * AdReporter with a code and playIndex times 1000.
 */
package com.dortetix.ad;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dortetix.AdBannerManager;
import com.dortetix.AdManager2;
import com.dortetix.AdReporter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import demo.JSBridge;
import demo.MainActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtRewardVideoAd implements AdapterView.OnItemSelectedListener, RewardVideoADListener {

    private RewardVideoAD rewardVideoAd;

    private MainActivity activity;

    private String placementId;
    public boolean rewardLoad;

    /**
     * Details returned by findGdtRewardJson. They are parsed as JSON text and passed as the report
     * payload.
     */
    public Object adInfo;

    public String advertiserId;
    public String pkgName;
    private boolean loaded = false;
    private int slot;

    /**
     * Each load creates a new RewardVideoAD and clears loaded until onADLoad sets it again.
     */
    private void loadVideo(){
        pkgName = "";
        rewardVideoAd = new RewardVideoAD(activity.getApplicationContext(), AdManager2.gdtAppId, placementId, this);
        loaded = false;
        rewardVideoAd.loadAD();
        Log.w("idiom", "showGdtVideo loadVideo:" + placementId);
    }

    /**
     * Stores the activity, slot, placement and rewardLoad flag, then starts the first load.
     */
    public void init(MainActivity activity, String placementId, boolean use, int slot, boolean rewardLoad){
        this.activity = activity;
        this.rewardLoad = rewardLoad;
        this.slot = slot;
        this.placementId = placementId;
        loadVideo();
    }

    public void show(){
        Log.v("idiom", "showGdtVideo java:");

        // Every branch that cannot play still calls notifyRewardVideoClosed, so the caller always
        // gets an answer.
        if (loaded){
            if (rewardVideoAd != null){
                    if (!rewardVideoAd.hasShown()) {
                        long delta = 1000;
                        //验证广告展示是否在有效期内，expireTimestamp 是广告的物理失效时间
                        if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                            rewardVideoAd.showAD();
                        } else {
                            AdVideoManager.notifyRewardVideoClosed("");
                            //广告已过期
                        }
                    } else {
                        AdVideoManager.notifyRewardVideoClosed("");
                        // 本次拉取的广告已经使用过
                    }
                }else{
                    AdVideoManager.notifyRewardVideoClosed("");
                }
        }else{
            AdVideoManager.notifyRewardVideoClosed("");
        }
    }

    @Override
    public void onADClick() {
        Log.v("idiom", "gdt onADClick clickUrl: " + rewardVideoAd.getExts().get("clickUrl"));
        if (this.advertiserId != null && adInfo != null){
            AdReporter.reportAdAction(AdVideoManager.playIndex*1000, "3", adInfo, "");
        }
    }

    @Override
    public void onADClose() {
        if (this.adInfo != null){
            AdReporter.reportAdAction(AdVideoManager.playIndex*1000, "10", adInfo, "");
        }
        Log.w("pppppppp", "gdtclose");
        // rewardVideoCode is set to 0 before rewardVideoBack runs.
        JSBridge.rewardVideoCode = 0;
        JSBridge.rewardVideoBack("");
    }

    @Override
    public void onADExpose() {
        Log.v("idiom", "");
    }

    @Override
    public void onADLoad() {
        loaded = true;


        adInfo = AdBannerManager.findGdtRewardJson(rewardVideoAd);
        Log.w("gdtadinfo", adInfo.toString());
        // A plain text check for "video" decides whether JSON parsing is tried. Any other result
        // gets a time-based advertiserId.
        if (adInfo.toString().contains("video")){
            AdReporter.reportTrace(adInfo, "");
            try {
                JSONObject object = new JSONObject(adInfo + "");
                advertiserId = object.getString("advertiser_id");
                JSONObject appinfo = object.getJSONObject("");
                if(appinfo.getString("appname").equals("")) {

                }else {
                    pkgName = appinfo.getString("pkg_name");
                }
                Log.w("", pkgName);
                AdVideoManager.onGdtVideoReady(this);
            } catch (JSONException e) {
                Log.w("", "fail json parser");
                // After a parse error, advertiserId keeps any value already read, or else falls
                // back to the current time. onGdtVideoReady is called on every branch.
                if (advertiserId != null){
                    AdVideoManager.onGdtVideoReady(this);
                }else{
                    advertiserId = System.currentTimeMillis() + "";
                    AdVideoManager.onGdtVideoReady(this);
                }
            }
        }else{
            AdReporter.reportTrace(adInfo, "");
            // The millisecond time stands in as advertiserId, so getCacheKey still gives a key and
            // the reports on show and click still run.
            advertiserId = System.currentTimeMillis() + "";
            AdVideoManager.onGdtVideoReady(this);
            Log.w("", adInfo + "");
        }
        Log.w("", placementId + pkgName);
    }

    @Override
    public void onADShow() {
        Log.w("", "");
        if (advertiserId != null && adInfo != null){
            AdReporter.reportAdAction(AdVideoManager.playIndex*1000, "2", adInfo, "");
        }
    }

    @Override
    public void onError(AdError adError) {
        Log.w("", String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        AdVideoManager.onGdtVideoFailed(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.w("", "_______");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Log.w("", "");
    }

    /**
     * The key is advertiserId plus the slot, for example "12345_2". Before onADLoad sets
     * advertiserId, Java string concatenation gives "null_2".
     */
    public String getCacheKey(){
        return advertiserId + "_" + slot;
    }

    @Override
    public void onReward() {
        Log.v("idiom", "");
    }

    @Override
    public void onVideoCached() {
        Log.w("", "cached+++++++++++");
    }

    @Override
    public void onVideoComplete() {
        Log.v("idiom", "gdt onVideoComplete");
    }
}
