/*
 * Builds the ad and overlay helpers in init, then passes each show, hide and clear call on to the
 * matching helper. init must run first, because every other method uses a helper that only init
 * creates and would otherwise throw a NullPointerException. All helpers share the activity and the
 * single container view passed to init.
 */
package com.dortetix;

import android.view.ViewGroup;

import demo.MainActivity;

public class AdManager2 {
    /**
     * The helpers read these static ids directly; for example, BannerAd passes gdtAppId and
     * bannerPosId to each banner view it creates.
     */
    public static String interstitialPosId = "YOUR_INTERSTITIAL_POS_ID";
    public static String rewardPosId = "";
    public static String feedPosId = "YOUR_FEED_POS_ID";
    public static String expressPosId = "YOUR_EXPRESS_POS_ID";
    public static String bannerPosId = "YOUR_BANNER_POS_ID";
    public static String gdtAppId = "YOUR_GDT_APP_ID";

    private MainActivity activity;
    private SdkInitializer sdkInit;
    private PopupLayer popupLayer;
    private SideLayer sideLayer;
    private BannerAd bannerAd;


    /**
     * The SDK initializer only receives the separate AdManager here; startSdk must be called
     * afterwards to start it.
     */
    public void init(MainActivity activity, AdManager manager, ViewGroup container) {
        this.activity = activity;
        sdkInit = new SdkInitializer();
        sdkInit.init(activity, manager);
        popupLayer = new PopupLayer(this.activity, container);
        sideLayer = new SideLayer(this.activity, container);
        bannerAd = new BannerAd(this.activity, container);
    }

    public void clearPopupLayer() {
        popupLayer.clear();
    }

    public void clearSideLayer() {
        sideLayer.clear();
    }

    public void hideBanner() {
        bannerAd.destroyBanner();
    }

    public void startSdk() {
        sdkInit.start();
    }

    public void showSideLayer(int from) {
        sideLayer.show(from);
    }

    public void showBanner(int from) {
        bannerAd.loadBanner(from);
    }

    public void showPopup(float offsetY, boolean showCoin, int coinCount, int from) {
        popupLayer.show(offsetY, showCoin, coinCount, from);
    }

    /**
     * Hides both overlay layers but not the banner, which hideBanner removes.
     */
    public void clearOverlays() {
        popupLayer.hide();
        sideLayer.hide();
    }
}
