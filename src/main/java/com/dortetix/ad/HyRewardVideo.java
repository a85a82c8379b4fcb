/*
 * Wraps one rewarded-video ad from the SDK. load builds the ad with a listener and starts loading,
 * and show plays it, or tells AdVideoManager the video is closed if nothing was built. On a fill
 * with code 200, the listener reads the creative's fields out of the SDK's objects by reflection,
 * keeps the id in adId, and sends the fields to AdReporter. Later show, click, download and close
 * callbacks report actions against that id. filled and the AdVideoManager calls let the manager
 * track readiness, and each load replaces the previous ad.
 */
package com.dortetix.ad;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dortetix.AdBannerManager;
import com.dortetix.AdReporter;

import demo.JSBridge;
import demo.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HyRewardVideo {
	
	/**
	 * Null until load runs, and show checks it before playing.
	 */
	private HyAdXOpenMotivateVideoAd ad;
	private String adId;
	private static String TAG = "HyVideoItem";
	
	/**
	 * True only between a fill with code 200 and the next failure or non-200 fill.
	 */
	public boolean filled;
	
    public void load(String codeId){
        // Clearing the id before the new request stops action reports from going out under the
        // previous ad's id until the new fill sets it.
        adId = "";
        filled = false;
        
    	ad = new HyAdXOpenMotivateVideoAd(MainActivity.appActivity,codeId , new HyAdXOpenListener() {

			@Override
			public void onAdShow(int code, String msg) {
				Log.d(TAG,"onAdShow: ");
            	// adId stays empty until the fill handler reads it, so actions on an ad whose
            	// fields could not be read are not reported.
            	if(!TextUtils.isEmpty(adId)){
            		AdReporter.reportVideoAction(adId, AdVideoManager.playIndex * 1000, "2");
            	}
			}
			
			@Override
			public void onAdClick(int code, String msg) {
				Log.d(TAG,"onAdClick: ");
            	if(!TextUtils.isEmpty(adId)){
            		AdReporter.reportVideoAction(adId, AdVideoManager.playIndex * 1000, "3");
            	}
			}
			
			@Override
			public void onVideoPlayStart(int code, String msg) {
				Log.d(TAG,"onVideoPlayStart: ");
				
			}
			
			@Override
			public void onAdFailed(int code, String msg) {
				Log.d(TAG,"onAdFailed: "+code+" "+msg);
				filled = false;
				AdVideoManager.onVideoLoadFailed();
			}
			
			@Override
			public void onAdFill(int code, String msg, View view) {
				Log.w(TAG,"onAdFill: ");
				// Only code 200 counts as a fill, and any other code is handled the same way as
				// onAdFailed.
				if(code==200){
				filled = true;
				AdVideoManager.decrementPendingLoad();
				try {
					// The creative is read from the list found for this ad, taking index 0 as the
					// loaded item. A null or empty list throws, and the catch swallows it, which
					// leaves adId empty while filled stays true.
					ArrayList<?> list = (ArrayList<?>) AdBannerManager.findHyAdXAd(ad);
					Object item = list.get(0);
					Object material = getFieldValue("material",item);
					
					// getFieldValue returns "" for a missing or null field, so these strings
					// become "" rather than "null".
					String clickUrl = getFieldValue("curl",material)+"";
					String desc = getFieldValue("desc",material)+"";
					adId = getFieldValue("id",material)+"";
					ArrayList<?> imgs = (ArrayList<?>) getFieldValue("imgs",material);
					// The icon comes from the second image, so a list with only one image gives an
					// empty icon. The video URL likewise falls back to "" when the list is missing
					// or empty.
					String appIcon = imgs!=null&&imgs.size()>1?getFieldValue("url",imgs.get(1))+"":"";
					ArrayList<?> vidUrls = (ArrayList<?>) getFieldValue("videos",material);
					String videoUrl = vidUrls!=null&&vidUrls.size()>0?getFieldValue("url",vidUrls.get(0))+"":"";
					AdReporter.reportAdVideoData(adId, "", appIcon, clickUrl, videoUrl);
										
				} catch (Exception e) {
					e.printStackTrace();
				}
				}else{
				filled = false;
				AdVideoManager.onVideoLoadFailed();					
				}
			}

			@Override
			public void onAdClose(int code, String msg) {
				Log.d(TAG,"onAdClose: ");
            	
                // The JS side is called back before the close report, whether or not adId was set.
                JSBridge.rewardVideoBack("hy");
            	
            	if(!TextUtils.isEmpty(adId)){
            		AdReporter.reportVideoAction(adId, AdVideoManager.playIndex * 1000, "10");
            	}
			}

			@Override
			public void onVideoDownloadFailed(int code, String msg) {
				Log.d(TAG,"onVideoDownloadFailed: ");
				
			}
			
			@Override
			public void onVideoDownloadSuccess(int code, String msg) {
				Log.d(TAG,"onVideoDownloadSuccess: ");
            	if(!TextUtils.isEmpty(adId)){
            		AdReporter.reportVideoAction(adId, AdVideoManager.playIndex * 1000, "5");
            	}
			}

			@Override
			public void onVideoPlayEnd(int code, String msg) {
				Log.d(TAG,"onVideoPlayEnd: ");
				
                // This is the only place in this class that writes the reward code.
                JSBridge.rewardVideoCode = 0;
				
			}
		});
		
		ad.load();
    }
    
    public void show(){
    	if(ad!=null){
    		// Showing does not clear ad, so show can be called again for the same load.
    		ad.show();
    	}else{
    		// Without a built ad, the caller is told the video closed so it is not left waiting.
    		AdVideoManager.notifyRewardVideoClosed("hy");
    	}
    }
    
    /**
     * Reads a field declared on the object's own class, not an inherited one, by name even when it
     * is private. It returns "" when the field is absent, inaccessible or null, or when object is
     * null (getClass throws and is caught), so callers never get null back.
     */
    public static Object getFieldValue(String fieldName, Object object)  {
 
        Object value = "";
        
        try{
            Class<?> cl = object.getClass();
            Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(object);
            value = (value==null)?"":value;
        } catch (Exception e){
           return "";
        }
 
        return value;
    }
}
