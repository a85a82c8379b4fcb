/*
 * Loads a HyAdX banner and places it centred near the bottom of the container. Each load creates a
 * new banner sized from the screen width. When the banner fills, its view is added and shown
 * unless hide has run since. Show and click events report to JSBridge.expressShowBack.
 */
package com.dortetix.ad;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dortetix.DeviceUtils;
import com.dortetix.HyAdConfig;

import demo.JSBridge;
import demo.MainActivity;

public class HyBannerAd {

    private HyAdXOpenBannerAd bannerAd;
    private ViewGroup container;
    /**
     * Set by hide and cleared by load, so a banner that fills after hide is dropped.
     */
    private boolean closed;

    private int adWidth;
    private int adHeight;
    private int baseWidth = 740;
    private int screenWidth;
    private float scale;

    public HyBannerAd(ViewGroup container){
        this.container = container;
    }

    public void load(int sceneId){
        closed = false;
        final int navBarHeight =  DeviceUtils.getNavigationBarHeight();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.appActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth =  dm.widthPixels;
        // The screen height adds the navigation bar height to the reported display height.
        final int screenHeight = dm.heightPixels + navBarHeight;
        // scale maps a 750-unit width to pixels. At 1080 px it is 1.44, giving a banner 1065 px
        // wide and 144 px high.
        scale = screenWidth / 750.0f;
        adWidth = (int) (baseWidth * scale);
        adHeight = (int) (100 * scale);
        bannerAd = new HyAdXOpenBannerAd(MainActivity.appActivity, HyAdConfig.bannerSlotId, adWidth, adHeight, new HyAdXOpenBannerListener() {
            @Override
            public void onAdClick(int code, String msg) {
                // The code is 10010 plus sceneId thousands, so sceneId 2 gives 12010. Shows use
                // 20010 in the same way.
                JSBridge.expressShowBack(2, 10010 + sceneId * 1000, 2);
            }

            @Override
            public void onAdClose(int code, String msg) {

            }

            @Override
            public void onAdFailed(int code, String msg) {

            }

            @Override
            public void onAdFill(int code, String msg,View bannerView) {
                if (closed) {
                    return;
                }

                container.addView(bannerView);
                container.setVisibility(View.VISIBLE);
                bannerView.setX((float)(0.5 * (screenWidth - adWidth)));
                // The banner's bottom edge sits 10 scaled units above screenHeight.
                bannerView.setY(screenHeight - adHeight  - 10 * scale );
                bannerAd.show();

            }

            @Override
            public void onAdShow(int code, String msg) {
                JSBridge.expressShowBack(2, 20010 + sceneId * 1000, 1);
            }

        });
        bannerAd.load();

    }

    public void hide() {
        // closed is set before the views are cleared, so a fill still in flight sees it and adds
        // nothing.
        closed = true;
        try {
            if (container != null) {
                container.setVisibility(View.GONE);
                container.removeAllViews();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
