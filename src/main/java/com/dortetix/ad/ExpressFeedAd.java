/*
 * Shows GDT native express ads inside a RelativeLayout container. setup stores the activity,
 * container and position id. load and show request ads, and onADLoaded queues the returned views
 * in adViews. show takes the oldest queued view and renders it. onRenderSuccess then places that
 * view near the container bottom, adds a rainbow border and an optional coin guide, and reports to
 * JSBridge. hide removes and destroys the current view and its border, then hides the container.
 */
package com.dortetix.ad;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortetix.AdManager;
import com.dortetix.AdManager2;
import com.dortetix.R;
import com.dortetix.view.effect.GradientBuilder;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import demo.JSBridge;
import demo.MainActivity;

import java.util.List;

public class ExpressFeedAd implements NativeExpressAD.NativeExpressADListener {

    private NativeExpressADView adView;
    private MainActivity activity;
    private RelativeLayout container;
    private View rainbowView;
    private String posId;

    private int coinCount;

    private boolean showCoin;
    private float offsetY;

    /**
     * Views that are loaded but not yet rendered. The list is null until the first load returns.
     */
    private List<NativeExpressADView> adViews;
    private int sceneId;


    public void setup(MainActivity activity, ViewGroup container, String posId){
        this.activity = activity;
        this.container = (RelativeLayout)container;
        this.posId = posId;
    }

    public void load(){
        loadAd(posId, 2);
    }


    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onADClicked");
        JSBridge.expressShowBack(9, 202 + sceneId * 1000, 2);
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onADCloseOverlay");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onADClosed");
        hide();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onADExposure");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.i("idiom_app", "GdtonADLoaded: " + ads.size());
        if (ads == null || ads.size() == 0){
            return;
        }
        // The first batch becomes the queue itself and later batches are appended, so show uses
        // views oldest first.
        if (adViews == null || adViews.size() == 0){
            adViews = ads;
        }else{
            adViews.addAll(ads);
        }
        Log.e("idiom_app", "GdtonNativeExpressAdLoad:" + ads.size() + adViews.size());
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onADOpenOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO",
                String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onRenderFail");

        // A render failure drops the whole queue and requests one new ad, but only when inspectNet
        // is true. If the queue is already empty, nothing is reloaded.
        if (adViews != null && adViews.size() > 0){
            adViews.clear();
            if (activity.inspectNet()){
                loadAd(this.posId, 1);
            }
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("idiom_app", "onRenderSuccess");
        // While AdManager.expressHidden is set, the rendered view is never attached, so an ad that
        // renders after hide stays off screen.
        if (AdManager.expressHidden) {
            return;
        }
        this.adView = nativeExpressADView;

        // Clearing the container removes any earlier ad and border. The new view goes in at index
        // 0, beneath anything added later.
        container.removeAllViews();
        container.addView(this.adView, 0);


        Log.e("idiom_app", "render suc:" + this.adView.getWidth() + ":" + this.adView.getHeight() + "," + container.getWidth() + ":" + container.getHeight());
        float density = activity.getResources().getDisplayMetrics().density;
        // sWidth and sHeight are the container size in dp. _x centres an ad 280 dp wide: a 360 dp
        // container gives (360 - 280) / 2 = 40 dp, which setX turns back into pixels.
        float sWidth = container.getWidth() / density;
        float sHeight = container.getHeight() / density;
        Log.e("idiom_app", "screen:" + sWidth + ":" + sHeight);
        float _x = (sWidth - 280.0f) / 2;

        // scale maps the 750-unit width that offsetY uses into pixels, and _y puts the ad offsetY
        // units above the container bottom. At 1080 px, scale is 1.44, so offsetY 500 gives the
        // height minus 720 px.
        float scale = container.getWidth() / 750.0f;
        float _y = container.getHeight() - offsetY * scale;
        Log.e("idiom_app", "screen:" + _x + ":" + _y + ":" + scale);

        this.adView.setX(_x * density);
        this.adView.setY(_y);
        addRainbow(this.adView, 280, 214, density, sWidth);

        if (showCoin){
            AdManager.showGuide(coinCount, this.adView.getX(), this.adView.getY());
        }
        // The code sent is 102 plus sceneId thousands, so sceneId 3 gives 3102. Clicks use 202 in
        // the same way.
        JSBridge.expressShowBack(9, 102 + sceneId * 1000, 1);
    }


    /**
     * Stores the scene and coin settings that onRenderSuccess reads later, then renders the next
     * queued view. When fewer than two views are queued, one more is requested. If the queue is
     * empty, nothing appears on this call, because onADLoaded only queues views and never renders
     * them.
     */
    public void show(float offsetY,boolean showCoin,int coinCount,int sceneId) {
        this.sceneId = sceneId;
        this.offsetY = offsetY;
        this.showCoin = showCoin;
        this.coinCount = coinCount;
        if (this.container != null){
            this.container.setVisibility(View.VISIBLE);

            if (this.adViews == null || adViews.size() < 2){
                loadAd(posId, 1);
            }

            if (adViews != null && adViews.size() > 0){
                adView = adViews.remove(0);
                adView.render();
                Log.e("idiom_app", "GdtExpressPlayer:show3:" + adViews.size());
            }
        }
    }

    private void loadAd(String posId, int count){
        Log.e("idiom_app", "gdt loadExpressAd:" + posId);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Ad width in dp is the screen width scaled by 3/density over 1080, times 280, times
        // 750/stageWidth. For example, 1080 px at density 3 with stageWidth 750 gives 280. The
        // height is 70% of the width.
        int width = (int) (dm.widthPixels * (3.0f / dm.density) / 1080.0f * 280.0f * (750.0f / JSBridge.stageWidth));
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(width, (int)(width * 0.7f)), AdManager2.gdtAppId, posId, this);

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);

        // count is the number of ads requested: 2 from load, and 1 from show and from a render
        // failure.
        nativeExpressAD.loadAD(count);
    }


    /**
     * Inflates the border and makes it 40 px wider and taller than the ad's dp size in pixels. It
     * is centred horizontally and on the ad's vertical middle, then shifted 10 dp up and left.
     * Because it is appended after the ad at index 0, it draws over the ad.
     */
    private void addRainbow(View adView, float width, float height, float density, float sWidth){
        // rainbow border layout
        rainbowView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.rainbowborder, container, false);

        if (rainbowView == null){
            return;
        }

        ViewGroup.LayoutParams rainbowLp = rainbowView.getLayoutParams();


        rainbowLp.height = (int)(height * density) + 40;
        rainbowLp.width = (int)(width * density) + 40;

        rainbowView.setLayoutParams(rainbowLp);

        rainbowView.setX((container.getWidth() - rainbowLp.width) / 2 - 10 * density);

        rainbowView.setY(adView.getY() + height * density / 2 - rainbowLp.height / 2 - 10 * density);
        container.addView(rainbowView);

        Log.e("idiom_app", "_rainbow:" + rainbowView.getX() + ":" + rainbowView.getY() + ":" + rainbowView.getWidth() + ":" + rainbowView.getHeight());


        GradientBuilder builder = new GradientBuilder();
        builder.setBaseColor(Color.parseColor("#01000000"));
        builder.setDuration(2000);
        builder.setDirection(2);
        builder.setBorderWidth(14);
        builder.setColors(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.GREEN, Color.RED}
                , new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f});
        // The gradient drawable paints a 14-wide moving rainbow frame over a nearly transparent
        // base colour, animating over 2000.
        rainbowView.setBackground(builder.build());
    }

    /**
     * The shown view is destroyed here, so each view is rendered once. Views still in the queue
     * are kept for the next show.
     */
    public void hide(){
        Log.e("idiom_app", "GdtExpressPlayer:hide");
        if (this.container != null){
            if (rainbowView != null){
                this.container.removeView(rainbowView);
            }
            if (adView != null){
                this.container.removeView(adView);
                adView.destroy();
            }
            adView = null;
            rainbowView = null;
            this.container.setVisibility(View.GONE);
        }
    }
}
