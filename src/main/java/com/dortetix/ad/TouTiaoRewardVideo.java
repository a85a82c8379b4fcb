/*
 * Holds one rewarded-video slot: init stores the SDK loader and runs loadAd, which requests a
 * portrait ad for codeId. When the ad loads, its info is parsed for an ad id and, in the JSON
 * form, an app package name. Interaction and download listeners are then attached, and this object
 * is handed to AdVideoManager as ready. The listeners report show, click, close, error, download
 * and install events through AdReporter and set the JSBridge reward code. showAd plays the ad once
 * and drops it. The closed, installPending and two download flags keep download reports from
 * repeating or arriving late.
 */
package com.dortetix.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dortetix.AdBannerManager;
import com.dortetix.AdReporter;
import com.dortetix.ApkUpdater;

import demo.JSBridge;
import demo.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoRewardVideo {
    public String adId;
    public String packageName;
    public Object adInfo;
    public String codeId;
    public boolean rewardLoad;
    
    /**
     * Set on close, and after that the download-finished and install callbacks report nothing.
     */
    private boolean closed;
    /**
     * Set by a click on the video bar and cleared by the first install callback that passes its
     * guard, so one click yields at most one install report.
     */
    private boolean installPending;
    /**
     * Limits download-finished to one report and also picks the install code. It is cleared after
     * each install callback that passes its guard.
     */
    private boolean downloadFinishedReported;
    /**
     * Once set, further progress callbacks are ignored until loadAd resets it.
     */
    private boolean downloadActiveReported;

    private TTAdNative adNative;
    private MainActivity activity;
    private TTRewardVideoAd rewardVideoAd;
	private int slotIndex;
	private TouTiaoRewardVideo instance;
	/**
	 * True when the info text lacks the download-extra key, in which case it is parsed as
	 * key=value pairs rather than as JSON.
	 */
	private boolean simpleFormat = false;

    /**
     * Resets every field before the request, so a reused object does not report with the previous
     * ad's ids or flags.
     */
    private void loadAd(){
		adInfo = null;
		simpleFormat = false;
		downloadActiveReported = false;
		downloadFinishedReported = false;
		installPending = false;
		packageName = "";
		adId = "";
		closed = false;
        AdSlot adSlot = new AdSlot.Builder()
			.setCodeId(codeId)
			.setSupportDeepLink(true)
			.setImageAcceptedSize(1080, 1920)
			.setOrientation(1)
		.build();
		adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener(){
				@Override
				public void onError(int code, String msg){
					// Only a load error notifies the manager of failure, because
					// onRewardVideoCached does nothing.
					AdVideoManager.onTtVideoFailed(instance);
					Log.w("2019csjtt",code+"-"+msg);
				}
				
				@Override
				public void onRewardVideoCached(){
					
				}
				
				@Override
				public void onRewardVideoAdLoad(TTRewardVideoAd ad){
					Object info = AdBannerManager.findCsjAd(ad);
					adInfo = info;
					Log.w("adinfo",info+"");
					AdReporter.reportTrace(info,"tt");
					
					//兼容各种形式
					if(info!=null && !info.toString().contains("open_ad_sdk_download_extra")){
						simpleFormat = true;
					}
					if(simpleFormat){
						if(info!=null){
							// Takes the value of the first &-separated pair whose text contains
							// adid or ad_id. For example, "x=1&ad_id=42&y=3" gives "42". A
							// matching pair without = ends the search and leaves adId empty.
							String[] segments = info.toString().split("&");
							for(int i=0;i<segments.length;i++){
								if(segments[i].contains("adid")||segments[i].contains("ad_id")){
									String[] sub = segments[i].split("=");
									if(sub.length>1){
										adId = sub[1];
									}
									break;
								}
							}
							Log.w("2019csjtt","noPackgename");
						}
					}else{

						String dataStr = "";
						try {
									dataStr = info+"";
                                    JSONObject infoJson = new JSONObject(dataStr);
									// A failure at any step keeps the values set before it. For
									// example, a missing app object keeps adId but leaves
									// packageName empty.
									JSONObject materialMeta = infoJson.getJSONObject("open_ad_sdk_download_extra").getJSONObject("material_meta");
									adId = materialMeta.getString("ad_id");

                                    JSONObject appObj = materialMeta.getJSONObject("app");
                                     
                                    packageName = appObj.getString("package_name");
									Log.w("2019csjtt",packageName);
		
								}catch (JSONException e){
									Log.w("2019csjttvideo","fail json parser");
								}
					}
					
					rewardVideoAd = ad;
					
					rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener(){
                        @Override
                        public void onAdShow() {
							Log.v("idiom_app","onTTAdShow");
                            // Reports only when the ad info was found for this ad.
                            if(adId!=null&&adInfo!=null){
			                    AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "2", adInfo,"tt");
							}						
                        }

                        @Override
                        public void onAdVideoBarClick() {
							Log.w("idiom_app","onAdVideoBarClick");
							// Marks that an install may follow this click, which onInstalled
							// requires before reporting.
							installPending = true;
							if(adId!=null&&adInfo!=null){
								AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "3", adInfo,"tt");
							}
                        }

                        @Override
                        public void onAdClose() {
							// Set before reporting, so download and install callbacks that arrive
							// after the close are ignored.
							closed = true;
							Object info = adInfo;
                            if(info!=null){
			                    AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "10",info,"tt");
							}
							
							JSBridge.rewardVideoBack("tt");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int amount, String name) {

                        }

                        @Override
                        public void onVideoComplete() {
							// Completion sets 0, while error and skip set 1, so the value seen at
							// close is whichever of these fired last.
							JSBridge.rewardVideoCode = 0;
                        }

                        @Override
                        public void onVideoError() {
							Log.w("2019csjtt","onVideoError");
							// The error is reported only while activity.inspectNet returns true,
							// but the reward code becomes 1 either way.
							if(activity.inspectNet()){
								if(adId!=null&&adInfo!=null){
									AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "8",adInfo,"tt");
								}
							}
							JSBridge.rewardVideoCode = 1;
                        }

                        @Override
                        public void onSkippedVideo() {
							JSBridge.rewardVideoCode = 1;
                        }
                    });

					rewardVideoAd.setDownloadListener(new TTAppDownloadListener(){

							@Override
							public void onDownloadActive(long current, long total, String channel, String mCurrentApkName){
								if (downloadActiveReported) {
									return;
								}

								downloadActiveReported = true;
                                if(adId!=null&&adInfo!=null){
									AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "4",adInfo,"tt");
								}
							}

							@Override
							public void onDownloadPaused(long current, long total, String channel, String mCurrentApkName){

							}

							@Override
							public void onDownloadFailed(long current, long total, String channel, String mCurrentApkName){

							}

							@Override
							public void onDownloadFinished(long current, String channel, String mCurrentApkName){
								if (closed) {
									return;
								}

								if (downloadFinishedReported) {
									return;
								}

								downloadFinishedReported = true;
                                if(adId!=null&&adInfo!=null){
									AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "5",adInfo,"tt");
								}
							}

							@Override
							public void onInstalled(String channel, String mCurrentApkName){
								// An install counts only after a bar click, before close, and when
								// a package name was parsed. The simple info format never sets a
								// package name, so it never reports installs.
								if (!installPending||closed||packageName.equals("")) {
									return;
								}

								boolean installed = ApkUpdater.getInstance().isAppInstalled(packageName);
								installPending = false;
								if (adId!=null&&adInfo!=null) {
									String code = "9";
									// Code 7 needs the package to be installed and no finish
									// report since the last install, and otherwise 9 is sent. For
									// example, an install after a reported download finish gives
									// 9.
									if(installed && !downloadFinishedReported){
										//安装成功
										code = "7";
									}

									AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, code,adInfo,"tt");
								}
								// Clearing this lets a later download of the same ad report its
								// finish again.
								downloadFinishedReported = false;
							}

							@Override
							public void onIdle(){
								
							}
					});
					
					// Falls back to the current time in milliseconds when parsing found no id, so
					// uniqueKey is never built from an empty id.
					if (adId == null || adId.equals("")) {
						adId = System.currentTimeMillis() + "";
					}
					AdVideoManager.onTtVideoReady(instance);
				}				
			});
    }
	
	public void showAd(){
        if(rewardVideoAd!=null){
			rewardVideoAd.showRewardVideoAd(activity);        //展示广告
			// Dropping the ad after showing means a later showAd on this object reports the video
			// closed instead of replaying it.
			rewardVideoAd = null;
	    }else{
    		AdVideoManager.notifyRewardVideoClosed("tt");
	    }
	}
	 
    /**
     * The fields are set before loadAd, which reads codeId and adNative and whose callbacks pass
     * instance to the manager.
     */
    public void init(MainActivity activity, TTAdNative adNative, String codeId, boolean showRequested, int slotIndex, boolean rewardLoad){
    	this.adNative = adNative;
		this.activity = activity;
		this.slotIndex = slotIndex;
		this.instance = this;
        this.rewardLoad = rewardLoad;
		this.codeId = codeId;
		this.loadAd();
		
    }
	
    /**
     * Until the ad loads, adId is "" from the reset in loadAd, so slot 0 gives "_0". After loading
     * it gives, for example, "42_0".
     */
    public String uniqueKey() {
        return adId + "_" + slotIndex;
    }
}
