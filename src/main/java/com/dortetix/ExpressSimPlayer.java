/*
 * Shows native express feed ads in its own full-screen RelativeLayout, which it adds over the
 * activity's content when constructed. loadAd fills a single cache asynchronously from feedCodeId,
 * with ads 320 dp wide. show tops up that cache, takes its first ad and renders it, and the render
 * callback centers the view horizontally at a fixed distance above the bottom. Load errors clear
 * the cache, and render failures clear it and request two more. Clicks and shows are reported
 * through JSBridge with codes built from slotIndex.
 */
package com.dortetix;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import demo.JSBridge;

import java.util.List;

public class ExpressSimPlayer {
    private RelativeLayout container;//容器，在游戏画面显示、隐藏
    private Activity activity;
    private TTAdNative adLoader;
    private View expressView;//广告view

    /**
     * Only read in this class, so every ad sits 240 stage units (of a 750-wide stage) above the
     * container's bottom.
     */
    private float yOffset=240;
    private float adWidth=0; //广告展示大小
    private float adHeight;
    private List<TTNativeExpressAd> ads; //缓存的广告
    private TTNativeExpressAd currentAd;


    /**
     * Set on each show and read by the callbacks when they fire.
     */
    private int slotIndex;


    public ExpressSimPlayer(Activity activity, TTAdNative loader){
        this.activity= activity;

        // The container is built on the application context and added with addContentView, so it
        // covers the window above the existing content. It stays visible from construction until
        // the first hide.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        container=new RelativeLayout(this.activity.getApplicationContext());
        container.setLayoutParams(layoutParams);


        this.activity.addContentView(container,layoutParams);
        adLoader=loader;


    }

    public void preloadAds()
    {
        loadAd(AdBannerManager.feedCodeId,2);


    }

    public void show(int slotIndex){
        this.slotIndex=slotIndex;
        Log.e("idiom_app","TTExpressSimPlayer:show");

        // The same top-up rule as ExpressAdPlayer: with fewer than two cached ads, one more is
        // requested. It arrives asynchronously, so an empty cache means this call shows nothing.
        if(ads==null || ads.size()<2) {
            Log.e("idiom_app","TTExpressSimPlayer:show2:");
            loadAd(AdBannerManager.feedCodeId,1);
        }

        if(container !=null){
            container.setVisibility(View.VISIBLE);
        }



        if (ads != null && ads.size() > 0) {
            currentAd = ads.remove(0);
            bindInteractionListener(currentAd);
            currentAd.render();
            Log.e("idiom_app","TTExpressSimPlayer:show3:"+ads.size());
        }
    }

    /**
     * Removes only the last rendered ad view; the container is emptied again on the next render
     * success.
     */
    public void hide(){
        Log.e("idiom_app","TTExpressSimPlayer:hide");
        if(container!=null) {
            if(expressView!=null)container.removeView(expressView);
            container.setVisibility(View.GONE);
        }

    }

    //信息流宽度320dp，高度自适应
    private void loadAd(String id,int count){
        Log.e("idiom_app","loadExpressAd:"+id);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setImageAcceptedSize(600,300)
                .setExpressViewAcceptedSize(320,0)
                .build();

        adLoader.loadNativeExpressAd(slot,  new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e("idiom_app","loadNativeExpressAd error:"+errorCode+", "+errorMessage);
                // There is no retry here, so after a load error the cache is refilled only by
                // show's top-up.
                if(ads!=null){
                    if(ads.size()>0)ads.clear();
                }
                Log.w("idiom_app","简约信息流异常");

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // An empty or null cache adopts the SDK's list itself; otherwise the new ads are
                // appended.
                if(ExpressSimPlayer.this.ads==null || ExpressSimPlayer.this.ads.size()==0)
                    ExpressSimPlayer.this.ads = ads;
                else
                    ExpressSimPlayer.this.ads.addAll(ads);

                Log.e("idiom_app","onNativeExpressAdLoad:"+ads.size()+ExpressSimPlayer.this.ads.size());
            }
        });
    }

    private void bindInteractionListener(TTNativeExpressAd ad)
    {
        //广告展示绑定
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                JSBridge.expressShowBack(9,slotIndex*1000+201,2);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Here the shown report fires on onAdShow rather than on render success. Code is
                // slotIndex*1000+101; slotIndex 2 gives 2101.
                JSBridge.expressShowBack(9,slotIndex*1000+101,1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("idiom_app","render fail:"+code);
                if(ads!=null){
                    if(ads.size()>0)ads.clear();
                }

                // Clearing leaves the list null or empty, so this test always passes and two more
                // ads are always requested after a render failure.
                if(ads==null || ads.size()<3) {
                    Log.w("idiom", "信息流过期");
                    loadAd(AdBannerManager.feedCodeId, 2);
                }

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("idiom_app",
                        "render suc:"+width+":"+height+","+container.getWidth()+":"+container.getHeight());

                //缓存渲染完成view
                expressView=view;
                adWidth=width;
                adHeight=height;

                container.removeAllViews();

                // Density comes from the default display's metrics and is used to convert between
                // dp and px below.
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                Display defaultDisplay = manager.getDefaultDisplay();
                defaultDisplay.getMetrics(dm);

                float density= dm.density; //px=dp*density
                float screenW=container.getWidth()/density; //屏幕宽度(Dp单位)
                float screenH=container.getHeight()/density; //屏幕高度(Dp单位)
                Log.e("idiom_app","screenwh:"+screenW+":"+screenH);

                float screen_x=(screenW-adWidth)/2;
                // Example: a 1080x2340 container gives scale 1.44, so y = 2340-240*1.44 = 1994.4
                // px. A 320 dp ad at density 3 gives x = (360-320)/2 = 20 dp, set as 60 px.
                float screen_y=(container.getHeight()-yOffset *(container.getWidth()/750f));

                Log.e("idiom_app","screen_xy:"+screen_x+":"+screen_y+":"+(container.getWidth()/750f));
                expressView.setX(screen_x*density);
                expressView.setY(screen_y);


                container.addView(expressView,0);


            }
        });
    }


}
