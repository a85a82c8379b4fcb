package com.dortetix;

import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import demo.JSBridge;
import demo.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AdBannerManager implements AdMessageHandler.AdManager {

    public static String bannerCodeId = "YOUR_BANNER_CODE_ID";

    public static String interstitialCodeId = "YOUR_INTERSTITIAL_CODE_ID";

    public static String defaultCodeId = "";

    public static String splashCodeId = "YOUR_SPLASH_CODE_ID";


    public static String feedCodeId = "YOUR_FEED_CODE_ID";

    private RelativeLayout bannerContainer;

    private TTNativeExpressAd bannerAd;

    private ExpressAdPlayer expressPlayer;

    private ExpressSimPlayer simExpressPlayer;

    private InteractionAdPlayer interactionPlayer;

    private RelativeLayout splashContainer;

    RelativeLayout splashView;

    private TTAdNative ttAdNative;

    private MainActivity activity;

    private boolean splashDismissed;

    private int slotIndex;


    public AdBannerManager() {

        new AdMessageHandler(this);
    }

    /**
     * 移除开屏广告
     */
    private void removeSplash() {

        Log.v("idiom_app", "removeSplash...");
        // Visibility changes are posted to the UI thread because removeSplash is reached from
        // handleMessage.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (splashContainer != null) {
                    splashContainer.setVisibility(View.GONE);
                }
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showInteraction() {

        interactionPlayer.show();
    }

    /**
     * Breadth-first walk over the declared fields of root and of every non-null value reached from
     * it. The list is used as a FIFO queue, since remove(0) takes the oldest entry. Only fields
     * declared on each runtime class are read, not inherited ones. Returns the first non-null
     * field whose type names CampaignEx, or null.
     */
    public static Object findMintegralCampaign(Object root) {

        if (root == null) {
            return null;
        }
        long time1 = System.currentTimeMillis();

        List<Object> list = new ArrayList<>();
        list.add(root);

        Object targetObj = null;
        int count = 0;
        while (list.size() > 0) {

            // Nothing stops the same object from being queued twice, so this cap is what ends the
            // walk on cyclic or very large graphs. count only grows for objects whose class
            // declares fields, so a fifty-first such object makes the whole search return null.
            if (count > 50) {
                Log.w("2019mtgrun", "errmax");
                return null;
            }
            Object obj = list.remove(0);

            Field[] fields = obj.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                try {
                    for (Field field : fields) {
                        field.setAccessible(true);
                        String type = field.getGenericType().toString();
                        //过滤内部类型
                        if (type.equals("class android.content.Context")
                                || type.equals("class java.util.concurrent.Executors$FinalizableDelegatedExecutorService")
                                || type.equals("interface java.util.concurrent.ExecutorService")
                                || type.contains("Boolean")
                                || type.contains("boolean")
                                || type.equals("int")
                                || type.equals("class java.util.concurrent.atomic.AtomicBoolean")
                                || type.equals("class java.lang.ref.WeakReference")
                                || type.equals("class demo.GDTActionApplication")
                                || type.equals("class java.lang.String")) {
                            continue;
                        }


                        Object value = field.get(obj);
                        if (value == null) {
                            continue;
                        }


                        if (type.contains("com.mintegral.msdk.base.entity.CampaignEx")) {
                            long time2 = System.currentTimeMillis();
                            Log.w("2019mtgrun", "" + (time2 - time1));
                            // Emptying the queue ends the while loop right after the break, so the
                            // first match wins.
                            list.clear();
                            targetObj = field.get(obj);
                            break;
                        }
                        list.add(value);
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                count++;
            }
        }

        return targetObj;
    }


    /**
     * Two-phase field walk. First it searches for an anchor object of one of the interface types
     * checked below, with String fields skipped. Once the anchor is found, the queue restarts from
     * it and String fields are read too. It returns a JSONObject field if one is reached, else a
     * value that mentions an ad id together with an http or https URL. It returns null if no
     * anchor is ever found.
     */
    public static Object findCsjAd(Object root) {

        if (root == null) {
            return null;
        }
        long time1 = System.currentTimeMillis();

        List<Object> list = new ArrayList<>();
        list.add(root);

        Object jsonObj = null;
        Object adidObj = null;


        Object anchor = null;

        boolean isOK = false;

        int count = 0;
        while (list.size() > 0) {

            Object obj = list.remove(0);

            if (count > 50) {
                Log.w("2019csjrun", "errmax");
                return null;
            }

            // Once the anchor is set, running out of queued objects marks the search as finished.
            // Whatever was collected up to that point is still returned.
            if (anchor != null) {
                if (list.size() == 0) {
                    isOK = true;
                }
            }

            Field[] fields = obj.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                try {
                    for (Field field : fields) {
                        field.setAccessible(true);
                        String type = field.getGenericType().toString();
                        //过滤内部类型
                        if (type.equals("class android.content.Context")

                                || type.equals("class com.bytedance.sdk.openadsdk.core.e.k")
                                || type.equals("class com.bytedance.sdk.openadsdk.core.e.d")
                                || type.equals("class com.bytedance.sdk.openadsdk.AdSlot")


                                || type.equals("class com.bytedance.sdk.openadsdk.core.e.j")
                                || type.equals("class com.bytedance.sdk.openadsdk.core.e.b")
                                || type.equals("class com.bytedance.sdk.openadsdk.core.e.r")
                                || type.equals("class com.bytedance.sdk.openadsdk.core.e.g")

                                || type.equals("class java.util.concurrent.Executors$FinalizableDelegatedExecutorService")
                                || type.equals("class com.bytedance.sdk.openadsdk.utils.ak")
                                || type.equals("interface com.bytedance.sdk.openadsdk.TTAppDownloadListener")

                                || type.equals("interface java.util.concurrent.ExecutorService")
                                || type.contains("HashMap")
                                || type.contains("Boolean")
                                || type.contains("boolean")
                                || type.equals("class java.util.concurrent.atomic.AtomicBoolean")
                                || type.contains("java.util.ArrayList")
                                || type.equals("class java.lang.ref.WeakReference")
                                || type.equals("class demo.GDTActionApplication")
                                || (anchor == null && type.equals("class java.lang.String"))) {
                            continue;
                        }


                        Object value = field.get(obj);
                        if (value == null) {
                            continue;
                        }

                        if (type.equals("interface com.bytedance.sdk.openadsdk.downloadnew.core.a")
                                || type.equals("interface com.ss.android.a.a.b.c")
                                || type.equals("interface b.i.a.a.a.c.d")) {
                            // Only the first of these types becomes the anchor. Later matches fall
                            // through and are queued like any other value.
                            if (anchor == null) {
                                list.clear();
                                list.add(value);
                                anchor = value;
                                break;
                            }
                        }


                        // Unlike the types above, these replace an existing anchor and restart the
                        // walk from them each time they are seen.
                        if (type.equals("interface com.bytedance.bdtracker.kx")
                                || type.equals("interface com.bytedance.bdtracker.ub")) {
                            list.clear();
                            anchor = value;
                            list.add(value);
                            break;
                        }


                        if (anchor != null) {


                            if (jsonObj == null) {
                                if (type.equals("class org.json.JSONObject")) {
                                    list.clear();
                                    jsonObj = field.get(obj);
                                    break;
                                }
                            }

                            if (adidObj == null) {

                                // toString() is applied to every value here, not only Strings, so
                                // any object whose text form holds both markers can be picked.
                                if (value.toString().contains("ad_id") || value.toString().contains("adid")) {
                                    if (value.toString().contains("http:") || value.toString().contains("https:")) {
                                        adidObj = field.get(obj);
                                    }
                                }
                            }


                            if (jsonObj != null && adidObj != null) {
                                list.clear();
                                isOK = true;
                                break;
                            }
                        }

                        list.add(value);
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
        // A result is only returned after the anchor was reached and the walk finished. A
        // JSONObject is preferred over the ad id value when both exist.
        if (isOK && (jsonObj != null || adidObj != null)) {
            list.clear();
            long time2 = System.currentTimeMillis();
            Log.w("2019csjrun", "" + (time2 - time1));
        } else {
            return null;
        }

        if (jsonObj != null) {
            return jsonObj;
        }
        if (adidObj != null) {
            return adidObj;
        }
        return null;
    }

    public void removeBanner() {

        Log.v("idiom_app", "removeBanner java:");
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
            bannerContainer.removeAllViews();
            // Clearing the reference lets showBanner request a new ad next time.
            bannerAd = null;
        }
    }

    /**
     * Field walk that narrows the queue to a video ad object, then to a response body. It returns
     * the first ArrayList of response Ad entries it meets, else null. String fields stay skipped
     * until one of those narrowing objects has been found.
     */
    public static Object findHyAdXAd(Object root) {

        if (root == null) {
            return null;
        }
        long time1 = System.currentTimeMillis();

        List<Object> list = new ArrayList<>();
        list.add(root);

        Object rewardObj = null;

        int count = 0;
        while (list.size() > 0) {

            Object obj = list.remove(0);

            if (count > 50) {
                Log.w("2019hyrun", "errmax");
                return null;
            }

            Field[] fields = obj.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                try {
                    for (Field field : fields) {
                        field.setAccessible(true);
                        String type = field.getGenericType().toString();
                        //过滤内部类型
                        if (type.equals("class android.content.Context")

                                || type.equals("class demo.MainActivity")
                                || type.equals("class android.app.Activity")
                                || type.equals("class com.hytt.hyadxopensdk.b.c$a")
                                || type.equals("class com.hytt.hyadxsdk.request.HyAdXRequest")
                                || type.equals("interface com.hytt.hyadxsdk.interfoot.HyAdXListener")
                                || type.equals("interface com.hytt.hyadxsdk.interfoot.HyAdXMultiThirdSdkCallback")

                                || type.equals("class java.util.concurrent.Executors$FinalizableDelegatedExecutorService")
                                || type.equals("interface com.hytt.hyadxsdk.interfoot.HyAdXThirdSdkCallback")

                                || type.equals("interface java.util.concurrent.ExecutorService")
                                || type.contains("HashMap")
                                || type.contains("Boolean")
                                || type.contains("boolean")
                                || type.equals("class java.util.concurrent.atomic.AtomicBoolean")
                                || type.equals("class java.lang.ref.WeakReference")
                                || type.equals("class demo.GDTActionApplication")
                                || (rewardObj == null && type.equals("class java.lang.String"))) {
                            continue;
                        }


                        Object value = field.get(obj);
                        if (value == null) {
                            continue;
                        }

                        // Only the first video ad object resets the queue. A response body resets
                        // it every time it is found.
                        if (type.equals("class com.hytt.hyadxsdk.ad.HyAdXMotivateVideoAd")) {
                            if (rewardObj == null) {
                                list.clear();
                                list.add(value);
                                rewardObj = value;
                                break;
                            }
                        }


                        if (type.equals("class com.hytt.hyadxsdk.request.HyAdXRespBody")) {
                            list.clear();
                            list.add(value);
                            rewardObj = value;
                            break;
                        }


                        if (type.equals("java.util.ArrayList<com.hytt.hyadxsdk.request.HyAdXRespBody$Ad>")) {
                            return value;
                        }


                        list.add(value);
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
        return null;
    }


    /**
     * Must run before any show, load or layout call, because the players, ttAdNative and
     * bannerContainer are only assigned here.
     */
    public void initAds(MainActivity activity, TTAdNative ttAdNative, AdManager manager, ViewGroup rootView) {

        Log.v("idiom", "TTAdPlayer init:");

        this.activity = activity;
        this.ttAdNative = ttAdNative;
        expressPlayer = new ExpressAdPlayer(this.activity, ttAdNative, rootView);
        interactionPlayer = new InteractionAdPlayer(this.activity, ttAdNative);
        simExpressPlayer = new ExpressSimPlayer(this.activity, ttAdNative);

        // The container fills the whole content area. The banner inside is placed by absolute X
        // and Y in onRenderSuccess rather than by layout rules.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        bannerContainer = new RelativeLayout(this.activity.getApplicationContext());
        bannerContainer.setLayoutParams(layoutParams);
        bannerContainer.setBottom(0);


        // Added over the activity's existing content, so the banner draws above it.
        this.activity.addContentView(bannerContainer, layoutParams);
    }


    /**
     * Field walk that restarts from an RVADI-typed value whenever it meets one. It returns the
     * first JSONObject field found, or null when the cap or an empty queue ends the search.
     */
    public static Object findGdtRewardJson(Object root) {

        if (root == null) {
            return null;
        }
        long time1 = System.currentTimeMillis();

        List<Object> list = new ArrayList<>();
        list.add(root);

        Object jsonObj = null;
        int count = 0;
        while (list.size() > 0) {

            if (count > 50) {
                Log.w("2019gdtrun", "errmax");
                return null;
            }
            Object obj = list.remove(0);

            Field[] fields = obj.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                try {
                    for (Field field : fields) {
                        field.setAccessible(true);
                        String type = field.getGenericType().toString();
                        //过滤内部类型  com.qq.e.ads.rewardvideo.RewardVideoADListener  com.qq.e.comm.pi.RVADI
                        if (type.equals("class android.content.Context")
                                || type.equals("interface com.qq.e.ads.rewardvideo.RewardVideoADListener")
                                || type.equals("class java.util.concurrent.Executors$FinalizableDelegatedExecutorService")
                                || type.equals("interface java.util.concurrent.ExecutorService")
                                || type.contains("HashMap")
                                || type.contains("Boolean")
                                || type.contains("boolean")
                                || type.equals("class java.util.concurrent.atomic.AtomicBoolean")
                                || type.contains("java.util.ArrayList")
                                || type.equals("class java.lang.ref.WeakReference")
                                || type.equals("class demo.GDTActionApplication")
                                || type.equals("class java.lang.String")) {
                            continue;
                        }


                        Object value = field.get(obj);
                        if (value == null) {
                            continue;
                        }


                        if (type.equals("interface com.qq.e.comm.pi.RVADI")) {

                            list.clear();
                            list.add(value);
                            break;
                        } else if (type.equals("class org.json.JSONObject")) {

                            long time2 = System.currentTimeMillis();
                            Log.w("2019gdtrun", "" + (time2 - time1));

                            list.clear();
                            jsonObj = field.get(obj);
                            break;

                        } else {
                            list.add(value);
                        }
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                count++;
            }
        }

        return jsonObj;
    }


    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // Only message 1 is handled. It removes the splash unless it was already
                // dismissed.
                if (!splashDismissed) {
                    removeSplash();
                }
                break;
            default:
                break;
        }
    }


    public void hideBanner() {

        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    public void showBanner(int index) {

        slotIndex = index;

        Log.v("idiom_app", "showTTBanner java:");

        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.VISIBLE);
        }


        // A load starts only when no ad is held. hideBanner keeps the ad, while removeBanner
        // clears it so the next call loads a fresh one.
        if (bannerAd == null) {
            loadBanner(bannerCodeId);
        }
    }

    /**
     * 加载Banner广告
     */
    private void loadBanner(String codeId) {

        // Template view requested at 320 by 80 dp, one ad per load.
        AdSlot adSlot = new AdSlot
                .Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(320, 80) // 期望模板广告view的size,单位dp
                .setImageAcceptedSize(320, 80)
                .setAdCount(1)
                .build();

        //加载广告
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.w("idiom_app", s + "_" + i);
                hideBanner();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.w("idiom_app", "bannerAdLoaded java:");

                if (list.get(0) == null) {
                    return;
                }

                // A blocked banner is dropped without being stored. bannerAd stays null, so the
                // next showBanner starts a new load.
                if (AdManager.bannerBlocked) {
                    return;
                }


                bannerAd = list.get(0);


                bindExpressAd(bannerAd);

                bannerAd.render();
            }
        });
    }


    public void hideExpress() {

        expressPlayer.hide();
    }


    /**
     * 设置广告的交互监听回调
     */
    private void bindExpressAd(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // The reported id encodes the slot. For slotIndex 2 a click reports 12001 and a
                // show reports 22001, so slots stay distinct for indexes 0 to 9.
                JSBridge.expressShowBack(2, slotIndex * 1000 + 10001, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                JSBridge.expressShowBack(2, slotIndex * 1000 + 20001, 1);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                //在渲染成功的回调时展示广告
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);



                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                float density = dm.density;



                // Container size converted from pixels to dp, so it can be compared with the width
                // the SDK reports in dp.
                float screenW = bannerContainer.getWidth() / density;
                float screenH = bannerContainer.getHeight() / density;
                Log.e("idiom_app", "screenwh:" + screenW + ":" + screenH);

                // Vertical position is measured on a 750-unit-wide scale. For a 1080 px wide, 1920
                // px high container, scale is 1.44 and the top edge is 1920 - 259.2 = 1660.8 px,
                // leaving 180 scaled units below.
                float scale = bannerContainer.getWidth() / 750.0f;
                float viewTopY = bannerContainer.getHeight() - 180.0f * scale;


                // Centres the banner horizontally and converts back to pixels. With screenW 360
                // dp, width 320 dp and density 3, viewX is (360 - 320) / 2 * 3 = 60 px.
                float viewX = (screenW - width) / 2.0f * density;

                view.setX(viewX);
                view.setY(viewTopY);
            }
        });


        //可选，下载监听设置；4 为下载类广告
        if (ad.getInteractionType() != 4) {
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


    /**
     * Field walk in two stages. For the first object that declares fields, only fields whose type
     * contains NativeExpressView are followed. After that only String fields are considered. It
     * returns the first value whose text contains app_name or rit.
     */
    public static Object findExpressView(Object root) {

        if (root == null) {
            return null;
        }
        long time1 = System.currentTimeMillis();

        List<Object> list = new ArrayList<>();
        list.add(root);

        int count = 0;
        String targetType = "class com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView";
        while (list.size() > 0) {

            if (count > 50) {
                Log.w("2019csjexpress", "errmax");
                return null;
            }
            Object obj = list.remove(0);

            Field[] fields = obj.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                try {
                    for (Field field : fields) {
                        field.setAccessible(true);
                        String type = field.getGenericType().toString();
                        //过滤内部类型
                        if (type.equals("class android.content.Context")
                                || type.equals("class demo.GDTActionApplication")
                                || type.equals("class java.lang.ref.WeakReference")
                        ) {
                            continue;
                        }

                        // An empty targetType selects the String-only stage.
                        if (!targetType.equals("")) {
                            if (!type.contains(targetType)) {
                                continue;
                            }
                        } else {
                            if (!type.equals("class java.lang.String")) {
                                continue;
                            }
                        }


                        Object value = field.get(obj);
                        if (value == null) {
                            continue;
                        }


                        if (value.toString().contains("app_name") || value.toString().contains("rit")) {
                            long time2 = System.currentTimeMillis();
                            Log.w("2019csjexpressrun", "" + (time2 - time1));
                            return field.get(obj);
                        }
                        list.add(value);
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // after the first level only String fields are searched
                if (!targetType.equals("")) {
                    targetType = "";
                }

                count++;
            }
        }

        return null;
    }


    public void showSimExpress(int index) {

        simExpressPlayer.show(index);
    }


    public void resumeAds() {

        expressPlayer.preloadAds();
        simExpressPlayer.preloadAds();
    }

    public void hideSimExpress() {

        simExpressPlayer.hide();
    }

    public void showExpress(float offsetY, boolean showCoin, int coinCount, int sceneId) {
        expressPlayer.show(offsetY, showCoin, coinCount, sceneId);
    }
}
