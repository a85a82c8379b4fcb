/*
 * Holds one rewarded-video slot backed by the SDK handler that init creates and starts loading.
 * When the campaign loads, the listener calls its getters by reflection, builds adJson for
 * reporting, sets ideaId and hands this object to AdVideoManager as ready. Show, click, load-fail
 * and close events then report through AdReporter using adJson. Showing works in two phases: show
 * plays at once if the video file has loaded, and otherwise sets showRequested so
 * onVideoLoadSuccess plays it. After a show the handler is dropped, so a later show reports the
 * video closed.
 */
package com.dortetix.ad;

import android.util.Log;

import com.dortetix.AdBannerManager;
import com.dortetix.AdReporter;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import demo.JSBridge;
import demo.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MintegralRewardVideo {
    public String unitId;
    public String ideaId;
    public JSONObject adJson;
    public String appPackage;
    public boolean rewardLoad;
    
    private MTGRewardVideoHandler handler;
    /**
     * Set by onVideoLoadSuccess, and read by show to decide whether to play now or defer.
     */
    private boolean loaded;
    /**
     * When true, the next onVideoLoadSuccess plays the ad, and a video load failure reports the
     * video closed instead of a failed load.
     */
    private boolean showRequested;
    private MainActivity activity;
    private int slotIndex;
    /**
     * Set to this by init. The listener uses it because inside the anonymous class, this refers to
     * the listener.
     */
    private MintegralRewardVideo instance;

    /**
     * Resets the per-load state before building the handler, so a reused object does not report
     * with the previous campaign's data.
     */
    private void initHandler() {
        adJson = null;
        loaded = false;
        appPackage = "";
        showRequested = false;
        handler = new MTGRewardVideoHandler(activity, unitId);
        handler.setRewardVideoListener(new RewardVideoListener(){
             @Override
            public void onAdClose(boolean ok, String p1, float p2){
                 // ok picks the reward code for the JS side, 0 when true and 1 when false, and the
                 // code is set before rewardVideoBack is called.
                 if(ok){
                     Log.w("mtg","onAdClose: 1");
                     JSBridge.rewardVideoCode = 0;
                 }else{
                     Log.w("mtg","onAdClose: 0");
                     JSBridge.rewardVideoCode = 1;
                 }
                 
                JSBridge.rewardVideoBack("mtg");
            	if(adJson!=null){
            		AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "10",adJson,"mtg");
            	}
				
			}
			
			@Override
			public void onAdShow(){
				Log.w("mtg","onAdShow: ");
            	if(adJson!=null){
            		AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "2",adJson,"mtg");
            	}
				
			}
			
			@Override
			public void onEndcardShow(String p1){
				
				Log.w("mtg","onEndcardShow: ");
			}
			
			@Override
			public void onLoadSuccess(String p1){
				Log.w("mtg","onLoadSuccess: ");
				// The campaign list is found from the handler. A null result skips the reflection
				// but still marks the slot ready, with ideaId set from the clock.
				Object list = AdBannerManager.findMintegralCampaign(handler);
				if(list!=null){
					
					Object ret = ((ArrayList<?>) list).get(0);
					// invokeGetter returns "" when it fails, but a getter that returns null still
					// gives "null" here through the string concatenation.
					String videoHash = "" + invokeGetter("videoMD5Value",ret);
					String videoUrl = "" + invokeGetter("videoUrlEncode",ret);
					String size = "" + invokeGetter("size",ret);
					String iconUrl = "" + invokeGetter("iconUrl",ret);
					ideaId = "" + invokeGetter("id",ret);
					appPackage = "" + invokeGetter("packageName",ret);
					String appName = "" + invokeGetter("appName",ret);
					String appUrl = "" + invokeGetter("clickURL",ret);
					
					// An empty id leaves adJson null, so no actions are reported for this ad.
					// ideaId then falls back to the current time in milliseconds, so uniqueKey is
					// not just "_" plus the slot.
					if(!ideaId.equals("")){
						try {
							adJson = new JSONObject();
							adJson.put("idea_id",ideaId);
							adJson.put("app_pkg",appPackage);
							adJson.put("app_name",appName);
							adJson.put("app_size",size);
							adJson.put("icon_url",iconUrl);
							adJson.put("app_url",appUrl);
							adJson.put("video_url",videoUrl);
							adJson.put("video_file_hash",videoHash);
						} catch (JSONException e) {
							Log.w("mtg","jsonerr");
						}
						// adJson is assigned before the puts, so it is non-null here even when a
						// put failed, and the partly filled object is still sent.
						if(adJson!=null){
							AdReporter.reportMtgVideoData(adJson);
						}
					}else{
						ideaId = System.currentTimeMillis()+"";
					}		
					AdVideoManager.onMtgVideoReady(instance);				
				}else{
					ideaId = System.currentTimeMillis()+"";
					AdVideoManager.onMtgVideoReady(instance);
				}
			}
			
			@Override
			public void onShowFail(String p1){
				Log.w("mtg","onShowFail: ");
        		
    			AdVideoManager.notifyRewardVideoClosed("mtg");
			}
			
			@Override
			public void onVideoAdClicked(String p1){
				Log.w("mtg","onVideoAdClicked: ");
            	if(adJson!=null){
            		AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "3",adJson,"mtg");
            	}
				
			}
			
			@Override
			public void onVideoComplete(String p1){
				Log.w("mtg","onVideoComplete: ");
			}
			
			@Override
			public void onVideoLoadFail(String p1){
				Log.w("mtg","onVideoLoadFail: "+p1);
            	if(adJson!=null){
            		AdReporter.reportAdAction(AdVideoManager.playIndex * 1000, "8",adJson,"mtg");
            	}
        		
        		// A failure after a show was requested ends the pending show for the caller.
        		// Before any show request, the manager is told this slot failed to load.
        		if(showRequested){
        			AdVideoManager.notifyRewardVideoClosed("mtg");
        		}else{
        			AdVideoManager.onMtgVideoFailed(instance);					
        		}
				
			}
			
			@Override
			public void onVideoLoadSuccess(String p1){
				Log.w("mtg","onVideoLoadSuccess: "+p1);
				
				loaded = true;
				// A show requested before the file loaded is carried out here, and the handler is
				// cleared the same way as in show.
				if(showRequested){
					handler.show(unitId);
					handler = null;
				}
				
			}        	
        });
        handler.load();
    }

    public void show(){
        Log.w("2019mtg","show");
        if(handler != null){
			if (!loaded) {
				showRequested = true;
			} else {
				handler.show(unitId);
				handler = null;
			}
        }else{
    		AdVideoManager.notifyRewardVideoClosed("mtg");
            Log.w("2019mtg","showerr");
        }
    }
    
    /**
     * showRequested is assigned after initHandler because initHandler resets it to false. Swapping
     * these lines would lose a show requested at creation.
     */
    public void init(MainActivity activity, String unitId, boolean showRequested, int slotIndex, boolean rewardLoad){
    	this.activity = activity;
		this.slotIndex = slotIndex;
		this.instance = this;
        this.rewardLoad = rewardLoad;
		this.unitId = unitId;
        this.initHandler();
		this.showRequested = showRequested;
    }
    
    /**
     * Builds the getter name by capitalising the first letter (for example, "iconUrl" becomes
     * getIconUrl) and calls it with no arguments. Any failure, including a missing public method,
     * prints a message and returns "".
     */
    private static Object invokeGetter(String fieldStr, Object object) {
        try {
        	String nameStr = fieldStr.substring(0, 1).toUpperCase() + fieldStr.substring(1);
        	Method method = object.getClass().getMethod("get" + nameStr);
        	return method.invoke(object);
        } catch (Exception e) {
			System.out.println("属性不存在");
        }

        return "";
    }
    
    /**
     * ideaId is set only in onLoadSuccess, so before then the key for slot 3 is "null_3".
     */
    public String uniqueKey() {
        return ideaId + "_" + slotIndex;
    }
}
