package com.dortetix;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dortetix.ad.AdVideoManager;
import com.dortetix.ad.HyBannerAd;
import com.dortetix.ad.HyImageAd;

import demo.MainActivity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the game's ad calls to the platforms: "tt" (AdBannerManager and its players), "gdt"
 * (AdManager2) and "hy" (HyBannerAd, HyImageAd). Any other plat, such as the "" of HyImageAd's
 * fallback, goes to tt. tt and gdt serve once initPts has started them; hy needs no start.
 */
public class AdManager {
    private static final String TAG = "AdManager";

    /** Set by hideBanner, cleared by showBanner: a banner arriving meanwhile is dropped. */
    public static boolean bannerBlocked;
    /** Set by hideExpress, cleared by showExpress: a feed ad arriving meanwhile is dropped. */
    public static boolean expressHidden;

    private static final Set<String> started = new HashSet<>();
    private static MainActivity activity;
    private static AdManager instance;
    private static RelativeLayout expressContainer, gdtContainer;
    private static AdBannerManager bannerManager;
    private static AdManager2 adManager2;
    private static HyBannerAd hyBanner;
    private static HyImageAd hyImage;
    private static CoinLayer coinLayer;

    /** Called once the game view is set: the ad containers go over it. */
    public static void init(MainActivity mainActivity) {
        activity = mainActivity;
        instance = new AdManager();
        started.clear();
        coinLayer = null;
        expressContainer = addLayer(activity);
        gdtContainer = addLayer(activity);
        hyBanner = new HyBannerAd(addLayer(activity));
        hyImage = new HyImageAd(addLayer(activity));
        bannerManager = new AdBannerManager();
        adManager2 = new AdManager2();
    }

    /** A full-screen RelativeLayout over everything the activity shows so far. */
    static RelativeLayout addLayer(Activity activity) {
        RelativeLayout layer = new RelativeLayout(activity);
        activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    /** A platform's initializer tells that it has started. */
    public void onStarted(String pt) {
        started.add(pt);
    }

    /**
     * Ad ids from rccontrol, bdinit and adparams, under the names of the fields they set. A key
     * that is absent keeps its id.
     */
    public static void applyConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            AdBannerManager.bannerCodeId = json.optString("bannerCodeId", AdBannerManager.bannerCodeId);
            AdBannerManager.interstitialCodeId = json.optString("interstitialCodeId", AdBannerManager.interstitialCodeId);
            AdBannerManager.defaultCodeId = json.optString("defaultCodeId", AdBannerManager.defaultCodeId);
            AdBannerManager.splashCodeId = json.optString("splashCodeId", AdBannerManager.splashCodeId);
            AdBannerManager.feedCodeId = json.optString("feedCodeId", AdBannerManager.feedCodeId);
            AdManager2.gdtAppId = json.optString("gdtAppId", AdManager2.gdtAppId);
            AdManager2.bannerPosId = json.optString("bannerPosId", AdManager2.bannerPosId);
            AdManager2.interstitialPosId = json.optString("interstitialPosId", AdManager2.interstitialPosId);
            AdManager2.rewardPosId = json.optString("rewardPosId", AdManager2.rewardPosId);
            AdManager2.feedPosId = json.optString("feedPosId", AdManager2.feedPosId);
            AdManager2.expressPosId = json.optString("expressPosId", AdManager2.expressPosId);
            HyAdConfig.bannerSlotId = json.optString("bannerSlotId", HyAdConfig.bannerSlotId);
            HyAdConfig.imageSlotId = json.optString("imageSlotId", HyAdConfig.imageSlotId);
        } catch (JSONException e) {
            Log.w(TAG, "applyConfig: " + config, e);
        }
    }

    /** ptmsg: a JSON array of platforms to start, e.g. [{"pt":"tt"},{"pt":"gdt"}]. */
    public static void initPts(String ptmsg) {
        try {
            JSONArray pts = new JSONArray(ptmsg);
            for (int i = 0; i < pts.length(); i++) {
                String pt = pts.getJSONObject(i).getString("pt");
                if (started.contains(pt)) {
                    continue;
                }
                if (pt.equals("tt")) {
                    TTAdNative ttAdNative = TTAdSdk.createAdNative(activity);
                    bannerManager.initAds(activity, ttAdNative, instance, expressContainer);
                    AdVideoManager.ttAdNative = ttAdNative;
                    bannerManager.resumeAds();
                    started.add(pt);
                } else if (pt.equals("gdt")) {
                    adManager2.init(activity, instance, gdtContainer);
                    adManager2.startSdk();
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "initPts: " + ptmsg, e);
        }
    }

    /** The platform serving plat (gdt and hy as named, tt for the rest), or null if not started. */
    private static String serving(String plat) {
        String pt = "gdt".equals(plat) || "hy".equals(plat) ? plat : "tt";
        if (pt.equals("hy") || started.contains(pt)) {
            return pt;
        }
        Log.w(TAG, pt + " is not started by initpts");
        return null;
    }

    public static void setExpressOrder(String[] order) {
        ExpressAdPlayer.adTypeSequence = order;
    }

    public static void showBanner(String plat, int funId) {
        bannerBlocked = false;
        String pt = serving(plat);
        if ("tt".equals(pt)) {
            bannerManager.showBanner(funId);
        } else if ("gdt".equals(pt)) {
            adManager2.showBanner(funId);
        } else if ("hy".equals(pt)) {
            hyBanner.load(funId);
        }
    }

    public static void hideBanner() {
        bannerBlocked = true;
        bannerManager.removeBanner();
        if (started.contains("gdt")) {
            adManager2.hideBanner();
        }
        hyBanner.hide();
    }

    /** showQipao and qipaoGold ask for the coin and its count, which come back through showGuide. */
    public static void showExpress(String plat, float offsetY, boolean showQipao, int qipaoGold, int funId) {
        expressHidden = false;
        String pt = serving(plat);
        if ("tt".equals(pt)) {
            bannerManager.showExpress(offsetY, showQipao, qipaoGold, funId);
        } else if ("gdt".equals(pt)) {
            adManager2.showPopup(offsetY, showQipao, qipaoGold, funId);
        } else if ("hy".equals(pt)) {
            hyImage.show(offsetY, showQipao, qipaoGold, funId);
        }
    }

    public static void hideExpress() {
        expressHidden = true;
        if (started.contains("tt")) {
            bannerManager.hideExpress();
        }
        if (started.contains("gdt")) {
            adManager2.clearPopupLayer();
        }
        hyImage.hide();
        hideGuide();
    }

    public static void hideFakeCoins() {
        hideGuide();
    }

    /** The coin with its count at x, y; tapping it shows "+count" and calls back showExpress. */
    public static void showGuide(int count, float x, float y) {
        if (coinLayer == null) {
            coinLayer = new CoinLayer(activity);
        }
        coinLayer.show(count, x, y);
    }

    public static void hideGuide() {
        if (coinLayer != null) {
            coinLayer.hide();
        }
    }

    /** gdt plays its side feed, any other plat tt's simple feed. */
    public static void showSimExpress(String plat, int funId) {
        String pt = serving("gdt".equals(plat) ? plat : "tt");
        if ("tt".equals(pt)) {
            bannerManager.showSimExpress(funId);
        } else if ("gdt".equals(pt)) {
            adManager2.showSideLayer(funId);
        }
    }

    public static void hideSimExpress() {
        if (started.contains("tt")) {
            bannerManager.hideSimExpress();
        }
        if (started.contains("gdt")) {
            adManager2.clearSideLayer();
        }
    }

    /** Only tt has an interstitial; it plays whatever plat asks. */
    public static void showInteraction(String plat) {
        if (serving("tt") != null) {
            bannerManager.showInteraction();
        }
    }
}
