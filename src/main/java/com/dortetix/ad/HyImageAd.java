/*
 * Loads a new HyAdX image ad on every show call and places it in the container with a rainbow
 * border and an optional coin guide. Sizing comes from the screen width. A fill draws the view
 * unless AdManager.expressHidden is set. A failure falls back to AdManager.showExpress with the
 * same placement arguments. Show and click events report to JSBridge.expressShowBack, and hide
 * removes the border and the ad view.
 */
package com.dortetix.ad;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenImageAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dortetix.AdManager;
import com.dortetix.DeviceUtils;
import com.dortetix.HyAdConfig;
import com.dortetix.R;
import com.dortetix.view.effect.GradientBuilder;

import demo.JSBridge;
import demo.MainActivity;

public class HyImageAd {

    private HyAdXOpenImageAd imageAd;
    private int baseWidth = 580;

    private int adWidth;
    private int adHeight;
    private int screenWidth;
    private float scale;

    private ViewGroup container;
    private View rainbowView;
    private static String TAG = "hyexpress";

    public HyImageAd(ViewGroup container){
        this.container = container;
    }
    /**
     * Recomputes scale and size from the display on each call. At 1080 px, scale is 1.44, so the
     * ad is 835 px wide and 835 * 2 / 3 = 556 px high by integer division. A second size, 80 px
     * shorter, is also passed to the SDK.
     */
    public void show(float offsetY,boolean showCoin,int coinCount,int sceneId) {
        final int navBarHeight =  DeviceUtils.getNavigationBarHeight();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.appActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth =  dm.widthPixels;
        final int screenHeight = dm.heightPixels + navBarHeight;
        scale = screenWidth / 750.0f;
        adWidth = (int) (baseWidth * scale);
        adHeight = adWidth * 2 / 3;
        imageAd = new HyAdXOpenImageAd(MainActivity.appActivity, HyAdConfig.imageSlotId,1,adWidth, adHeight,adWidth,adHeight - 80, new HyAdXOpenListener() {

            @Override
            public void onAdFill(int code, String msg, View view) {

                Log.d(TAG, "");

                // A fill that arrives after the express slot is hidden is ignored, so nothing is
                // attached.
                if (AdManager.expressHidden) {
                    return;
                }


                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }

                container.setVisibility(View.VISIBLE);
                view.setX((float)(0.5 * (screenWidth - adWidth)));
                // The ad's top edge sits offsetY scaled units above screenHeight, moved down by
                // notchHeight.
                view.setY( screenHeight - offsetY * scale + MainActivity.appActivity.notchHeight);
                // The border is added first and the ad then goes in at index 0, so the border
                // draws over the ad.
                addRainbow(view);
                container.addView(view, 0);
                imageAd.show();
                if (showCoin) AdManager.showGuide(coinCount, view.getX(), view.getY());
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.d(TAG, "onAdFailed: " + code + " " + msg);
                if (AdManager.expressHidden) {
                    return;
                }
                // Unless the slot is hidden, a failure hands the same offset, coin and scene
                // values to AdManager.showExpress with an empty first argument.
                AdManager.showExpress("", offsetY, showCoin, coinCount, sceneId);
            }

            @Override
            public void onAdShow(int code, String msg) {
                Log.d(TAG, "");
                // The code is 110 plus sceneId thousands, so sceneId 1 gives 1110. Clicks send 210
                // in the same way.
                JSBridge.expressShowBack(9, 110 + sceneId * 1000, 1);
            }

            @Override
            public void onAdClick(int code, String msg) {
                Log.d(TAG, "");
                JSBridge.expressShowBack(9, 210 + sceneId * 1000, 2);
            }

            @Override
            public void onAdClose(int code, String msg) {
                Log.d(TAG, "");
            }

            @Override
            public void onVideoPlayStart(int code, String msg) {
                Log.d(TAG, "onVideoPlayStart: ");
            }

            @Override
            public void onVideoPlayEnd(int code, String msg) {
                Log.d(TAG, "onVideoPlayEnd: ");
            }

            @Override
            public void onVideoDownloadSuccess(int code, String msg) {
                Log.d(TAG, "onVideoDownloadSuccess: ");
            }

            @Override
            public void onVideoDownloadFailed(int code, String msg) {
                Log.d(TAG, "onVideoDownloadFailed: ");
            }
        });
        imageAd.load();
    }


    private void addRainbow(View adView){
        // rainbow border layout
        rainbowView = LayoutInflater.from(MainActivity.appActivity.getBaseContext()).inflate(R.layout.hy_rainbowborder, container, false);

        if (rainbowView == null){
            return;
        }

        // The cast below needs the container to be a RelativeLayout, because inflating with a
        // parent gives layout params of that parent's type.
        ViewGroup.LayoutParams rainbowLp = rainbowView.getLayoutParams();


        // The border is 28 scaled units larger than the ad in each direction. An 835 by 556 ad at
        // scale 1.44 gives 875 by 596.
        rainbowLp.height = (int)(adHeight + scale * 28);
        rainbowLp.width = (int)(adWidth + scale * 28);

        ((RelativeLayout.LayoutParams) rainbowLp).leftMargin = 0;

        rainbowView.setLayoutParams(rainbowLp);

        // Centred horizontally, using integer division on the pixel widths.
        rainbowView.setX((screenWidth - rainbowLp.width) / 2);

        // The top sits 28 scaled units above the ad. Since the extra height is the same amount,
        // the border's bottom edge lines up with the ad's bottom edge.
        rainbowView.setY(adView.getY() - scale * 28);
        container.addView(rainbowView);

        Log.e("idiom_app", "_rainbow:" + rainbowView.getX() + ":" + rainbowView.getY() + ":" + rainbowView.getWidth() + ":" + rainbowView.getHeight());


        GradientBuilder builder = new GradientBuilder();
        builder.setBaseColor(Color.parseColor("#01000000"));
        builder.setDuration(2000);
        builder.setDirection(2);
        builder.setBorderWidth(14);
        builder.setColors(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.GREEN, Color.RED}
                , new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f});
        rainbowView.setBackground(builder.build());
    }

    /**
     * Only the view of the most recent imageAd is removed. The imageAd object itself is kept until
     * the next show replaces it.
     */
    public void hide(){
        Log.e("idiom_app", "TTExpressPlayer:hide");
        if (this.container != null){
            if (rainbowView != null){
                this.container.removeView(rainbowView);
            }

            if (imageAd != null){
                View view = imageAd.getView();
                if (null != view) {
                    this.container.removeView(view);
                }
            }

            this.container.setVisibility(View.GONE);
        }
    }



}
