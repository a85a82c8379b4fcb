/*
 * Shows native express ads from the ad SDK inside a game-supplied container, with an animated
 * gradient border around each ad and, on request, a coin guide over it. loadAd fills two caches
 * asynchronously: a batch whose "rit" matches interstitialCodeId goes to primaryAds, one matching
 * defaultCodeId goes to secondaryAds, and any other batch goes to primaryAds. Each show call takes
 * an ad type from the static adTypeSequence in rotation, tops up that type's cache, takes its
 * first ad and renders it. The render callback then places the view and reports back through
 * JSBridge. Load and render failures clear the cache of the last shown type and request more, and
 * hide removes the views and hides the container.
 */
package com.dortetix;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dortetix.drawable.gradient.GradientBuilder;

import demo.JSBridge;
import demo.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressAdPlayer {
    private RelativeLayout container;//容器，在游戏画面显示、隐藏
    private MainActivity activity;
    private TTAdNative adLoader;
    private View rainbowView;//彩虹边框
    private View expressView;//广告view

    /**
     * Distance of the ad's top edge from the container's bottom, in units of a 750-wide stage. It
     * is scaled by container width / 750 when the ad is placed.
     */
    private float yOffset=0;
    private float adWidth=0; //广告展示大小
    private float adHeight=0;
    /**
     * When this cache is empty, it may be the very list the SDK passed to onNativeExpressAdLoad,
     * adopted as is. show consumes it from the front.
     */
    private List<TTNativeExpressAd> primaryAds; //主广告
    private List<TTNativeExpressAd> secondaryAds; //备选广告
    private TTNativeExpressAd currentAd;

    private boolean showCoin=false;
    private int coinCount=0;
    /**
     * Static, so all instances share one rotation source. "1" selects primaryAds and "2" selects
     * secondaryAds. Any other entry makes the container visible but renders nothing.
     */
    public static String[] adTypeSequence; //广告类型轮换序列

    /**
     * Set on every show and read by the load and render failure callbacks to pick which cache to
     * clear and refill. It is null until the first show.
     */
    private String currentAdType; //当前广告类型，用于出错时重新请求对应广告
    /**
     * Multiplied by 1000 to build the event codes passed to JSBridge.expressShowBack.
     */
    private int scene; //广告站位
    /**
     * Index of the next entry in adTypeSequence. show resets it to 0 once it passes the end, which
     * also covers a sequence that has been shortened.
     */
    private int rotationIndex=0;


    /**
     * The ViewGroup must be a RelativeLayout or the cast throws ClassCastException. Nothing is
     * loaded here, so no ad can appear until preloadAds or show has requested some.
     */
    public ExpressAdPlayer(MainActivity activity,TTAdNative loader, ViewGroup container){
        this.activity=activity;
        this.container= (RelativeLayout) container;
        adLoader=loader;


    }

    /**
     * Asks for two ads per code id, skipping the secondary id when it is empty. Results arrive
     * asynchronously, so calling this well before show lets the first show find a cached ad.
     */
    public void preloadAds()
    {
        loadAd(AdBannerManager.interstitialCodeId,2);

        if(!TextUtils.isEmpty(AdBannerManager.defaultCodeId)){
            loadAd(AdBannerManager.defaultCodeId,2);
        }
    }

    /**
     * Rendering is asynchronous, so the render callback reads scene, yOffset, showCoin and
     * coinCount as set by the most recent show, not necessarily by the call that picked the ad.
     */
    public void show(float yOffset, boolean showCoin, int coinCount, int scene){
        Log.e("idiom_app","TTExpressPlayer:show");
        this.scene=scene;
        this.yOffset=yOffset;
        this.showCoin=showCoin;
        this.coinCount=coinCount;
        if(container !=null){
            container.setVisibility(View.VISIBLE);
        }


        String adType;
        // Example: with the sequence {"1","2"}, successive calls get "1", "2", "1". On the third
        // call rotationIndex is 2, is reset to 0, and is then read and advanced.
        if (adTypeSequence != null && adTypeSequence.length > 0) {
            if (rotationIndex >= adTypeSequence.length) {
                rotationIndex = 0;
            }
            adType = adTypeSequence[rotationIndex];
            currentAdType = adType;
            rotationIndex++;
        } else {
            currentAdType = "1";
            adType = "1";
        }

        if(adType.equals("1")) {
            // With fewer than two cached ads, one more is requested. That ad arrives later, so if
            // the cache is empty now, this call renders nothing and a later show of this type uses
            // the new ad.
            if(primaryAds==null || primaryAds.size()<2) loadAd(AdBannerManager.interstitialCodeId, 1);

            if (primaryAds != null && primaryAds.size() > 0) {
                currentAd = primaryAds.remove(0);
                // The listener is bound before render() so the render success and failure
                // callbacks reach this player.
                bindInteractionListener(currentAd);
                currentAd.render();
            }
        }
        else if(adType.equals("2")) { //备选
            // Same top-up rule as the primary path, using the defaultCodeId cache.
            if(secondaryAds ==null || secondaryAds.size()<2) loadAd(AdBannerManager.defaultCodeId, 1);

            if(secondaryAds !=null && secondaryAds.size()>0){
                currentAd=secondaryAds.remove(0);
                bindInteractionListener(currentAd);
                currentAd.render();
            }
        }

    }

    /**
     * Removes only the last stored border and ad views, then hides the container. The coin guide
     * is hidden only if the most recent show asked for coins.
     */
    public void hide(){
        Log.e("idiom_app","TTExpressPlayer:hide");
        if(container!=null) {
            if(rainbowView!=null)container.removeView(rainbowView);
            if(expressView!=null)container.removeView(expressView);
            container.setVisibility(View.GONE);
        }
       if(showCoin)AdManager.hideGuide();

    }

    /**
     * Computes the accepted express size in dp from the screen width and the JS stage width, then
     * requests count ads. The result is delivered asynchronously to the listener below.
     */
    private void loadAd(String id,int count){
        Log.e("idiom_app","loadExpressAd:"+id);
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        // 3/m.density is float division because density is a float. Example: widthPixels 1080,
        // density 3, stageWidth 750 gives 1080*1/1080*280*1 = 280 wide and 196 high. At density
        // 2.75 with the same widths the ad is about 305.5 by 213.8.
        float width=m.widthPixels*(3/m.density)/1080*280*(750/(float)JSBridge.stageWidth);
        float height=width*0.7f;


        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setImageAcceptedSize(600,300)
                .setExpressViewAcceptedSize(width,height)
                .build();

        adLoader.loadNativeExpressAd(slot,  new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e("idiom_app","loadNativeExpressAd error:"+errorCode+", "+errorMessage);
                // Refills happen only when activity.inspectNet() returns true. Otherwise the error
                // is only logged and both caches are left as they were.
                if(activity.inspectNet()){
                    // The current type's cache is cleared even for errorCode -8; only the reload
                    // is skipped for that code.
                    if(currentAdType !=null) {
                        if (currentAdType.equals("1")) {
                            if (primaryAds != null) {
                                if (primaryAds.size() > 0) primaryAds.clear();
                            }
                            if(errorCode== -8) return;
                            loadAd(AdBannerManager.interstitialCodeId, 2);
                        }else if(currentAdType.equals("2")){
                            if (secondaryAds != null) {
                                if (secondaryAds.size() > 0) secondaryAds.clear();
                            }
                            if(errorCode== -8) return;
                            loadAd(AdBannerManager.defaultCodeId, 2);
                        }
                    }else{
                        // Before any show, currentAdType is null, so a failure reloads the primary
                        // id without clearing either cache.
                        if(errorCode== -8) return;
                        loadAd(AdBannerManager.interstitialCodeId, 2);
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                if(ad!=null){
                    // The whole batch is routed by its first ad. findExpressView's result is
                    // turned into a string, parsed as JSON, and its "rit" value is compared with
                    // both code ids.
                    Object json = AdBannerManager.findExpressView(ad);
                    Log.w("expressinfo",json+"");

                    try {
                        JSONObject temp=new JSONObject(json+"");
                        String rit=temp.getString("rit");
                        if(AdBannerManager.interstitialCodeId.equals(rit)){
                            // An empty or null cache is replaced by the SDK's list; otherwise the
                            // new ads are appended, so the cache grows across loads.
                            if(primaryAds==null || primaryAds.size()==0)
                                primaryAds = ads;
                            else
                                primaryAds.addAll(ads);
                            Log.w("express1",primaryAds.size()+"");
                        }else if(AdBannerManager.defaultCodeId.equals(rit)){
                            if(secondaryAds ==null|| secondaryAds.size()==0)
                                secondaryAds = ads;
                            else
                                secondaryAds.addAll(ads);
                            Log.w("express2",secondaryAds.size()+"");
                        }else{
                            if(primaryAds==null || primaryAds.size()==0)
                                primaryAds = ads;
                            else
                                primaryAds.addAll(ads);
                        }

                    } catch (JSONException e) {
                        // Text that is not valid JSON, or that has no "rit" key, lands here, and
                        // the batch goes to primaryAds.
                        if(primaryAds==null || primaryAds.size()==0)
                            primaryAds = ads;
                        else
                            primaryAds.addAll(ads);
                    }


                }


            }
        });
    }

    /**
     * The callbacks read the player's fields when they fire, not when the ad was bound, so a later
     * show changes what an earlier ad's callbacks see.
     */
    private void bindInteractionListener(TTNativeExpressAd ad)
    {
        //广告展示绑定
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Click code is scene*1000+201 with type 2; scene 3 gives 3201.
                JSBridge.expressShowBack(9,scene*1000+201,2);
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.w("信息流渲染失败","render fail:"+code);
                // Unlike the load error path, there is no -8 exception here. A null or
                // unrecognized currentAdType does nothing.
                if (activity.inspectNet()) {
                    if(currentAdType !=null) {
                        if (currentAdType.equals("1")) {
                            if (primaryAds != null) {
                                if (primaryAds.size() > 0) primaryAds.clear();
                            }
                            loadAd(AdBannerManager.interstitialCodeId, 2);
                        } else if (currentAdType.equals("2")) {
                            if (secondaryAds != null) {
                                if (secondaryAds.size() > 0) secondaryAds.clear();
                            }
                            loadAd(AdBannerManager.defaultCodeId, 2);
                        }
                    }
                }

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("idiom_app",
                        "render suc:"+width+":"+height+","+container.getWidth()+":"+container.getHeight());

                // While expressHidden is set, the rendered view is neither stored nor attached.
                if(AdManager.expressHidden)return;
                //缓存渲染完成view
                expressView=view;
                adWidth=width;
                adHeight=height;

                // Drops the previous ad and border before the new pair is added, so the container
                // holds at most one of each.
                container.removeAllViews();

                float density= activity.getResources().getDisplayMetrics().density;
                // Width in dp so it can be compared with adWidth, which the render callback
                // reports in dp.
                float screenW=container.getWidth()/density; //屏幕宽度(Dp单位)
                float screenH=container.getHeight()/density; //屏幕高度(Dp单位)
                Log.e("idiom_app","screenwh:"+screenW+":"+screenH);

                // Example: a 1080 px container at density 3 is 360 dp wide. A 280 dp ad gives
                // (360-280)/2 = 40 dp, which setX turns into 120 px.
                float screen_x=(screenW-adWidth)/2;
                // Already in px. Example: a 1080x2340 container gives scale 1.44, so yOffset 900
                // places the top at 2340-1296 = 1044 px.
                float screen_y=(container.getHeight()-yOffset * (container.getWidth()/750f));

                Log.e("idiom_app","screen_xy:"+screen_x+":"+screen_y+":"+(container.getWidth()/750f));
                expressView.setX(screen_x*density);
                expressView.setY(screen_y);

                // Must run after setY, because the border is centered vertically on the ad view's
                // Y.
                showRainbowBorder(expressView,adWidth,adHeight,density,screenW);

                // Inserted at index 0 after the border was added, so the ad is drawn first and the
                // border draws over it.
                container.addView(expressView,0);

                if(showCoin) {
                    // The guide's offset from the ad's top-left is a random fraction in [0,1) of
                    // 1.95*adWidth horizontally and of 1.8*adHeight vertically.
                    float random1=(float) Math.random();
                    float random2=(float) Math.random();
                    Log.e("信息流",String.valueOf((adWidth*2.0f/3.0f)*random1));
                    AdManager.showGuide(coinCount,expressView.getX()+(adWidth*1.95f)*random1,expressView.getY()+(adHeight*1.8f)*random2);
                }

                // The shown report is sent here, after the view is attached, with code
                // scene*1000+101 and type 1; onAdShow sends nothing.
                JSBridge.expressShowBack(9,scene*1000+101,1);
            }
        });
    }

    /**
     * The border is added on every render; showCoin only controls the guide. It is 40 px
     * larger than the ad each way, centered horizontally and on the ad vertically, then moved up
     * and left by 10 dp. Example: a 280x196 dp ad at density 3 in a 1080 px container gives an
     * 880x628 px border at x = 70.
     */
    private void showRainbowBorder(View express,float adWidth,float adHeight, float density,float screenW)
    {
        //添加边框
        rainbowView=LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.rainbowborder, container, false);
        if(rainbowView==null)return;
        // Inflating against container without attaching still gives the view RelativeLayout
        // params, which are resized here. The 40 px margin is added after converting dp to px.
        ViewGroup.LayoutParams params = rainbowView.getLayoutParams();
        params.height = (int) (adHeight * density)+40;
        params.width = (int) (adWidth * density)+40;
        rainbowView.setLayoutParams(params);

        // Centered on the container width rather than on the ad's X; the two line up because the
        // ad is centered the same way.
        rainbowView.setX((container.getWidth()-params.width)/2-(10*density));
        rainbowView.setY(express.getY()+(adHeight* density)/2-params.height/2-(10*density));
        container.addView(rainbowView);
        Log.e("idiom_app","_rainbow:"+rainbowView.getX()+":"+rainbowView.getY()+":"+rainbowView.getWidth()+":"+rainbowView.getHeight());


        GradientBuilder drawableBuilder = new GradientBuilder();
        //设置背景
        drawableBuilder.setBackgroundColor(Color.parseColor("#01000000"));
        drawableBuilder.setDuration(2000);
        drawableBuilder.setStrokeWidth(2);
        drawableBuilder.setCornerRadius(14);
        //渐变颜色及其位置
        drawableBuilder.setGradient(new int[]{Color.RED, Color.GREEN, Color.BLUE,Color.GREEN,Color.RED}, new float[]{0, 0.2f, 0.4f, 0.6f, 0.8f, 1});
        rainbowView.setBackground(drawableBuilder.build());

    }

}
