/*
 * Loads and shows one interaction express ad per show call, with no caching, using splashCodeId at
 * 350x350. The load callback binds listeners and renders the ad, render success displays it over
 * the activity, and dismissal is reported to JavaScript as showInteraction. Failures are only
 * logged.
 */
package com.dortetix;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import demo.JSBridge;

import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionAdPlayer {
    private Activity activity;
    private TTAdNative adLoader;


    /**
     * Overwritten by each successful load, and the render success callback displays whatever ad is
     * stored here at that moment.
     */
    private TTNativeExpressAd interactionAd;


    public InteractionAdPlayer(Activity activity, TTAdNative loader){
        this.activity= activity;


        adLoader=loader;


    }

    public void show(){
        Log.e("idiom_app","TTInteractionPlayer:show");
        // Each call starts an independent request for a single ad.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdBannerManager.splashCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350,350)
                .setImageAcceptedSize(640,320)
                .build();

        adLoader.loadInteractionExpressAd(slot,new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e("idiom_app", "onInteractionAdLoad loaded:");

                // An empty result shows nothing and sends no JavaScript callback.
                if (ads == null || ads.size() == 0) return;


                interactionAd = ads.get(0);
                bindInteractionListener(interactionAd);
                interactionAd.render();

            }

            //返回错误信息.
            @Override
            public void onError(int code, String message) {
                // onAdDismiss is the only path that calls back to JavaScript, so a load error
                // produces no callback there.
                Log.e("idiom_app", "loadInteractionAd error:" + message);
            }
        });
    }

    private void bindInteractionListener(TTNativeExpressAd ad)
    {
        //广告展示绑定
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                // The JavaScript callback is posted to the UI thread with runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //通知JS插屏广告已关闭
                        JSONObject result = new JSONObject();
                        try {
                            // If put fails, the object is still serialized and sent, just without
                            // the "interaction" key.
                            result.put("interaction", "1");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ExportJavaFunction.CallBackToJS(JSBridge.class,"showInteraction", result.toString());
                    }
                });
            }

            @Override
            public void onAdShow(View view, int type) {}

            @Override
            public void onAdClicked(View view, int type) {}

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render is never shown and produces no JavaScript callback.
                Log.e("idiom_app"," Interaction render fail:"+msg+":"+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("idiom_app","Interaction render success:");
                // showInteractionExpressAd is called with the activity passed to the constructor.
                interactionAd.showInteractionExpressAd(activity);
            }
        });

        //只有下载类广告(4)才设置下载监听
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type get no download listener. All of the listener's
            // methods are empty, so attaching it changes no state in this class.
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }
}
