/*
 * Keeps rewarded-video ad instances for the tt, gdt, mtg, bd and hy platforms in static
 * per-platform collections, and reports the ready ones to JSBridge. loadVideos and
 * loadRewardVideos start a round: they set a pending counter to the requested count and initialise
 * that many instances, reusing ones from the platform's spare list before creating new ones. The
 * ready, failed and decrement callbacks put ready videos into the platform's pool, keyed by video
 * key, and lower the round's counter. When the counter reaches zero, notifyVideosLoaded sends one
 * JSON list of the pool's videos for that round. playCachedVideo later takes a video out of the
 * pool by key, shows it and returns the instance to the spare list, while restoreCacheFromJson
 * moves keyed videos back to the spare list without showing them. Both kinds of round share the
 * same pools and spare lists, and every init call receives the stored activity, so setActivity has
 * to run before loading.
 */
package com.dortetix.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;

import demo.JSBridge;
import demo.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频广告管理类
 *
 */
public class AdVideoManager {

    /**
     * Stored by setActivity and passed to every init call in both load methods; it is null until
     * setActivity runs.
     */
    private static MainActivity activity;

    public static void setActivity(MainActivity activity) {
        AdVideoManager.activity = activity;
    }

    /**
     * 1：播放，2：被玩家先关闭
     */
    public static void notifyRewardVideoClosed(String platform) {
        // The code is set to 2 before the callback, so it already holds 2 when rewardVideoBack
        // runs; playCachedVideo sets 1 when a show starts.
        JSBridge.rewardVideoCode = 2;
        JSBridge.rewardVideoBack(platform);
    }



    /**
     * 备用列表
     */
    private static List<TouTiaoRewardVideo> ttSpare = new ArrayList<TouTiaoRewardVideo>();
    /**
     * Each platform has three collections. The spare list holds instances that load rounds reuse
     * from the front. The pool holds ready videos, keyed by the string that notifyVideosLoaded
     * reports as "videokey". All but bd also have a failed list, which the failure callbacks fill
     * and which is cleared after that platform's report. Instances go from spare to init, then to
     * the pool on success, back to spare on play or restore, and to spare on failure.
     */
    private static HashMap<String, TouTiaoRewardVideo> ttPool = new HashMap<String, TouTiaoRewardVideo>();  //缓存池
    private static List<TouTiaoRewardVideo> ttFailed = new ArrayList<TouTiaoRewardVideo>();  //失败列表
    private static List<GdtRewardVideoAd> gdtSpare = new ArrayList<GdtRewardVideoAd>();
    private static HashMap<String, GdtRewardVideoAd> gdtPool = new HashMap<String, GdtRewardVideoAd>();  //缓存池
    private static List<GdtRewardVideoAd> gdtFailed = new ArrayList<GdtRewardVideoAd>();  //失败列表
    private static List<MintegralRewardVideo> mtgSpare = new ArrayList<MintegralRewardVideo>();
    private static HashMap<String, MintegralRewardVideo> mtgPool = new HashMap<String, MintegralRewardVideo>();  //缓存池
    private static List<MintegralRewardVideo> mtgFailed = new ArrayList<MintegralRewardVideo>();  //失败列表
    private static List<BaiduRewardVideoAd> bdSpare = new ArrayList<BaiduRewardVideoAd>();
    private static HashMap<String, BaiduRewardVideoAd> bdPool = new HashMap<String, BaiduRewardVideoAd>();  //缓存池
    /**
     * hy keeps one lazily created instance instead of a pool: loadVideos creates it,
     * playCachedVideo shows it, and notifyVideosLoaded lists it only while its filled flag is
     * true.
     */
    private static HyRewardVideo hyAd;    //hy 平台视频

    /**
     * Never assigned in this class; every tt init in both load methods is passed whatever value it
     * holds.
     */
    public static TTAdNative ttAdNative;
    /**
     * Set to the count by loadVideos and lowered by the non-reward ready, failed and decrement
     * callbacks. It can go below zero when extra callbacks arrive, and loadDone then keeps the
     * report from repeating.
     */
    private static int remainingLoads;   //剩余待加载数，归零时通知加载结果
    /**
     * The reward round's own counter, set by loadRewardVideos and lowered only by callbacks whose
     * video has rewardLoad set, so both kinds of round can be pending at the same time.
     */
    private static int remainingRewardLoads;
    /**
     * One array reused for every report: notifyVideosLoaded empties it and refills it, and
     * JSBridge.loadVideosback receives this same instance each time.
     */
    private static JSONArray videoList = new JSONArray();
    private static String platform; //加载的是哪个平台
    /**
     * Both flags are reset to false when a round of the matching kind starts and set to true by
     * that round's first report, so each round reports once.
     */
    private static boolean loadDone = false;
    private static boolean rewardDone = false;


    /**
     * 播放缓存中的广告
     */
    public static int playIndex;

    /**
     * Sets rewardVideoCode to 1 and stores index in playIndex before showing. For tt, gdt, mtg and
     * bd, the video is removed from its pool by key, shown, and its instance is returned to the
     * spare list for the next load. Any exception, including a key that is not in the pool (null
     * is removed, so the show call throws), is answered with JSBridge.rewardVideoBack. An unknown
     * platform only sets the two fields.
     */
    public static void playCachedVideo(String platform, int index, String videoKey) {
        AdVideoManager.playIndex = index;
        JSBridge.rewardVideoCode = 1;
        if (platform.equals("tt")) {
            try {
                TouTiaoRewardVideo video = ttPool.remove(videoKey);
                video.showAd();
                // The contains check keeps an instance from appearing twice in the spare list; a
                // duplicate would be removed from the front and initialised twice in one round.
                if (!ttSpare.contains(video)) ttSpare.add(video);
            } catch (Exception e) {
                JSBridge.rewardVideoBack(platform);
            }
            Log.w("csjtestplay", ttPool.size() + ",备用列表：" + ttSpare.size());
        } else if (platform.equals("gdt")) {
            try {
                GdtRewardVideoAd video = gdtPool.remove(videoKey);
                video.show();
                if (!gdtSpare.contains(video)) gdtSpare.add(video);
            } catch (Exception e) {
                JSBridge.rewardVideoBack(platform);
            }
            Log.w("csjtestGdtplay", ttPool.size() + ",备用列表：" + ttSpare.size());
        } else if (platform.equals("mtg")) {
            try {
                MintegralRewardVideo video = mtgPool.remove(videoKey);
                video.show();
                if (!mtgSpare.contains(video)) mtgSpare.add(video);
            } catch (Exception e) {
                JSBridge.rewardVideoBack(platform);
            }
            Log.w("mtgtestplay", mtgPool.size() + ",备用列表：" + mtgSpare.size());
        } else if (platform.equals("bd")) {
            try {
                BaiduRewardVideoAd video = bdPool.remove(videoKey);
                video.show();
                if (!bdSpare.contains(video)) bdSpare.add(video);
            } catch (Exception e) {
                JSBridge.rewardVideoBack(platform);
            }
            Log.w("bdtestplay", mtgPool.size() + ",备用列表：" + bdSpare.size());
        } else if (platform.equals("hy")) {
            // hy is not pooled: the single instance is shown without being removed, and only a
            // missing instance is reported back.
            if (hyAd != null) {
                hyAd.show();
            } else {
                JSBridge.rewardVideoBack(platform);
            }
        }
    }

    /**
     * 将指定 key 的视频从缓存池移回备用列表
     */
    public static void restoreCacheFromJson(String json) {
        // Reads the "tt", "gdt" and "mtg" arrays in that order. getJSONArray throws for a missing
        // name, which ends the method, so {"tt":["k1"]} restores k1 and then stops before gdt.
        // Keys that are not in the pool are skipped, and bd videos are never restored here.
        try {
            JSONObject jo = new JSONObject(json);
            JSONArray ja = jo.getJSONArray("tt");
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    String videokey = ja.getString(i);
                    TouTiaoRewardVideo video = ttPool.remove(videokey);
                    if (video != null && !ttSpare.contains(video)) ttSpare.add(video);
                }
            }
            ja = jo.getJSONArray("gdt");
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    String videokey = ja.getString(i);
                    GdtRewardVideoAd video = gdtPool.remove(videokey);
                    if (video != null && !gdtSpare.contains(video)) gdtSpare.add(video);
                }
            }
            ja = jo.getJSONArray("mtg");
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    String videokey = ja.getString(i);
                    MintegralRewardVideo video = mtgPool.remove(videokey);
                    if (video != null && !mtgSpare.contains(video)) mtgSpare.add(video);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Settles one non-reward load without adding to a pool; it has the same effect as
     * onVideoLoadFailed.
     */
    public static void decrementPendingLoad() {
        remainingLoads--;
        if (remainingLoads <= 0) {
            notifyVideosLoaded(false);
        }
    }

    /**
     * Adds a ready tt video to ttPool under its uniqueKey; if that key is already present, the
     * pooled instance is kept. Either way, one load of the round chosen by video.rewardLoad is
     * settled, and the last one triggers the report.
     */
    public static void onTtVideoReady(TouTiaoRewardVideo video) {
        String videoKey = video.uniqueKey();
        //成功时，将视频添加到缓存池
        if (ttPool.get(videoKey) == null) {
            ttPool.put(videoKey, video);
            Log.w("csjtestadd", "" + ttPool.size());
        }
        if (video.rewardLoad) {
            remainingRewardLoads--;
            if (remainingRewardLoads <= 0) {
                notifyVideosLoaded(true);
            }
        } else {
            remainingLoads--;
            if (remainingLoads <= 0) {
                notifyVideosLoaded(false);
            }
        }
    }

    /**
     * Same steps as onTtVideoReady for gdt, except that the pool key comes from getCacheKey.
     */
    public static void onGdtVideoReady(GdtRewardVideoAd video) {
        String videoKey = video.getCacheKey();
        //成功时，将视频添加到缓存池
        if (gdtPool.get(videoKey) == null) {
            gdtPool.put(videoKey, video);
            Log.w("csjtestadd", "" + gdtPool.size());
        }
        if (video.rewardLoad) {
            remainingRewardLoads--;
            if (remainingRewardLoads <= 0) {
                notifyVideosLoaded(true);
            }
        } else {
            remainingLoads--;
            if (remainingLoads <= 0) {
                notifyVideosLoaded(false);
            }
        }
    }


    /**
     * 当 加载视频时
     */
    public static void loadVideos(String platform, final int count, String videoIds) {
        // Starts a non-reward round for one platform. Example: loadVideos("gdt", 3, "x") with one
        // gdt spare reuses that spare for index 0 and creates two new instances for indexes 1 and
        // 2, all with id "x". remainingLoads becomes 3, so the third settled load sends the
        // report. A count of 0 starts no load and sends no report from here, and a platform name
        // with no branch sets the fields but starts nothing.
        AdVideoManager.platform = platform;
        AdVideoManager.remainingLoads = count;
        AdVideoManager.loadDone = false;
        // A null videoIds throws here. IDs are used in turn and wrap around, so count 5 with "a,b"
        // loads a, b, a, b, a.
        String[] ids = videoIds.split(",");

        if (AdVideoManager.platform.equals("tt")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                TouTiaoRewardVideo video;
                if (ttSpare.size() > 0) {
                    video = ttSpare.remove(0);
                } else {
                    video = new TouTiaoRewardVideo();
                }
                if (id_n >= ids.length) id_n = 0;
                String id = ids[id_n];
                Log.w("2019csjidtt", id);
                video.init(activity, ttAdNative, id, false, i,false);
                id_n++;
            }
        } else if (AdVideoManager.platform.equals("gdt")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                GdtRewardVideoAd video;
                if (gdtSpare.size() > 0) {
                    video = gdtSpare.remove(0);
                } else {
                    video = new GdtRewardVideoAd();
                }
                if (id_n >= ids.length) id_n = 0;
                String id = ids[id_n];
                Log.w("2019csjidgdt", id);
                video.init(activity, id, false, i,false);
                id_n++;
            }
        } else if (AdVideoManager.platform.equals("mtg")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                MintegralRewardVideo video;
                if (mtgSpare.size() > 0) {
                    video = mtgSpare.remove(0);
                } else {
                    video = new MintegralRewardVideo();
                }
                if (id_n >= ids.length) id_n = 0;
                String id = ids[id_n];
                Log.w("2019csjidmtg", id);
                video.init(activity, id, false, i,false);
                id_n++;
            }
        } else if (AdVideoManager.platform.equals("bd")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                BaiduRewardVideoAd video;
                if (bdSpare.size() > 0) {
                    video = bdSpare.remove(0);
                } else {
                    video = new BaiduRewardVideoAd();
                }
                if (id_n >= ids.length) id_n = 0;
                // For bd, an exception from init is caught and dropped, and remainingLoads still
                // counts that slot.
                try {
                    video.init(activity, ids[id_n], false, i);
                } catch (Exception e) {

                }
                id_n++;
            }
        } else if (AdVideoManager.platform.equals("hy")) {
            if (hyAd == null) hyAd = new HyRewardVideo();
            // hy keeps a single instance and loads only the first id, whatever count is, so the
            // round waits for that one load.
            AdVideoManager.remainingLoads = 1;
            String id = (ids != null && ids.length > 0) ? ids[0] : "";
            hyAd.load(id);
        }

    }

    /**
     * Same steps as onTtVideoReady, applied to mtgPool.
     */
    public static void onMtgVideoReady(MintegralRewardVideo video) {
        String videoKey = video.uniqueKey();
        //成功时，将视频添加到缓存池
        if (mtgPool.get(videoKey) == null) {
            mtgPool.put(videoKey, video);
            Log.w("csjtestaddmtg", "" + mtgPool.size());
        }
        if (video.rewardLoad) {
            remainingRewardLoads--;
            if (remainingRewardLoads <= 0) {
                notifyVideosLoaded(true);
            }
        } else {
            remainingLoads--;
            if (remainingLoads <= 0) {
                notifyVideosLoaded(false);
            }
        }
    }


    /**
     * 当 加载激励视频时
     */
    public static void loadRewardVideos(String platform, int count, String videoIds) {
        // Mirrors loadVideos for a reward round, with its own platform field, counter and done
        // flag, so a non-reward round in progress keeps its state. There is no hy branch, so a
        // reward round for hy, or for any unknown name, starts no load. In every branch here,
        // exceptions from each init are caught and ignored.
        AdVideoManager.rewardPlatform = platform;
        AdVideoManager.remainingRewardLoads = count;
        AdVideoManager.rewardDone = false;
        String[] ids = videoIds.split(",");

        if (AdVideoManager.rewardPlatform.equals("tt")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                TouTiaoRewardVideo video;
                if (ttSpare.size() > 0) {
                    video = ttSpare.remove(0);
                } else {
                    video = new TouTiaoRewardVideo();
                }
                if (id_n >= ids.length) id_n = 0;
                try {
                    String id = ids[id_n];
                    Log.w("2019csjidtt", id);
                    // The final argument is true here and false in loadVideos; that is the only
                    // difference between the two tt init calls.
                    video.init(activity, ttAdNative, id, false, i,true);
                } catch (Exception e) {

                }

                id_n++;
            }
        } else if (AdVideoManager.rewardPlatform.equals("gdt")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                GdtRewardVideoAd video;
                if (gdtSpare.size() > 0) {
                    video = gdtSpare.remove(0);
                } else {
                    video = new GdtRewardVideoAd();
                }
                if (id_n >= ids.length) id_n = 0;
                try {
                    String id = ids[id_n];
                    Log.w("2019csjidgdt", id);
                    video.init(activity, id, false, i,true);
                } catch (Exception e) {

                }

                id_n++;
            }
        } else if (AdVideoManager.rewardPlatform.equals("mtg")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                MintegralRewardVideo video;
                if (mtgSpare.size() > 0) {
                    video = mtgSpare.remove(0);
                } else {
                    video = new MintegralRewardVideo();
                }
                if (id_n >= ids.length) id_n = 0;
                try {
                    String id = ids[id_n];
                    Log.w("2019csjidmtg", id);
                    video.init(activity, id, false, i,true);
                } catch (Exception e) {

                }
                id_n++;
            }
        } else if (AdVideoManager.rewardPlatform.equals("bd")) {
            int id_n = 0;
            for (int i = 0; i < count; i++) {
                BaiduRewardVideoAd video;
                if (bdSpare.size() > 0) {
                    video = bdSpare.remove(0);
                } else {
                    video = new BaiduRewardVideoAd();
                }
                if (id_n >= ids.length) id_n = 0;
                try {
                    // For bd, it is the third argument that is true here and false in loadVideos.
                    video.init(activity, ids[id_n], true, i);
                } catch (Exception e) {

                }
                id_n++;
            }
        }
    }


    /**
     * Set only by loadRewardVideos; notifyVideosLoaded reads it for reward reports and reads
     * platform for the others.
     */
    private static String rewardPlatform;

    /**
     * 将缓存池中已就绪的视频列表回传给 JSBridge（每种加载只回传一次）
     */
    private static void notifyVideosLoaded(boolean rewardLoad) {
        // Later callbacks push the counter below zero but return here until the next load of the
        // same kind resets the flag.
        if ((rewardLoad && rewardDone) || (!rewardLoad && loadDone)) {
            return;
        }
        if (videoList.length() > 0) {
            // The array is emptied in place rather than replaced, so the instance passed to
            // JSBridge is the same object across reports.
            while (videoList.length() > 0) {
                videoList.remove(0);
            }
        }
        if (!rewardLoad) {
            loadDone = true;
        } else {
            rewardDone = true;
        }

        String p;
        // The platform comes from the round's own field, so a reward report lists rewardPlatform's
        // pool even while a non-reward round runs on another platform.
        if (rewardLoad)
            p = rewardPlatform;
        else
            p = AdVideoManager.platform;
        // Only tt, gdt, mtg, bd and hy have a branch here, so for any other platform this method
        // reports nothing.
        if (p.equals("tt")) {
            // Every video still in ttPool is listed, including ones pooled by earlier rounds or by
            // the other kind of round and not yet played or restored. Both branches call
            // loadVideosback, so an empty pool still produces a report with an empty array.
            if (ttPool.size() > 0) {
                Iterator<String> it = ttPool.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    TouTiaoRewardVideo video = ttPool.get(key);
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("info", video.adInfo);
                        jo.put("packname", video.packageName);
                        jo.put("videokey", key);
                        videoList.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSBridge.loadVideosback(videoList, rewardLoad);
            } else {
                JSBridge.loadVideosback(videoList, rewardLoad);
            }
            // The failed list is emptied after each tt report, so a video that fails in a later
            // round is recorded again.
            ttFailed.clear();
            Log.w("csjtesloadend", ttPool.size() + " " + ttSpare.size());
        } else if (p.equals("gdt")) {
            if (gdtPool.size() > 0) {
                Iterator<String> it = gdtPool.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    GdtRewardVideoAd video = gdtPool.get(key);
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("info", video.adInfo);
                        jo.put("packname", video.pkgName);
                        jo.put("videokey", key);
                        videoList.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSBridge.loadVideosback(videoList, rewardLoad);
            } else {
                JSBridge.loadVideosback(videoList, rewardLoad);
            }
            gdtFailed.clear();
            Log.w("csjtesloadend", gdtPool.size() + " " + gdtSpare.size());
        } else if (p.equals("mtg")) {
            if (mtgPool.size() > 0) {
                Iterator<String> it = mtgPool.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    MintegralRewardVideo video = mtgPool.get(key);
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("info", video.adJson);
                        jo.put("packname", video.appPackage);
                        jo.put("videokey", key);
                        videoList.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSBridge.loadVideosback(videoList, rewardLoad);
            } else {
                JSBridge.loadVideosback(videoList, rewardLoad);
            }
            mtgFailed.clear();
            Log.w("mtgtesloadend", mtgPool.size() + " " + mtgSpare.size());
        } else if (p.equals("bd")) {
            // bd lists only its keys: the pool's videos carry no ad info.
            try {
                // JSONObject.put returns the same object, so each entry is a one-field object
                // holding only the key.
                for (String key : bdPool.keySet()) videoList.put(new JSONObject().put("videokey", key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSBridge.loadVideosback(videoList, rewardLoad);
        } else if (p.equals("hy")) {
            try {
                JSONObject jo = new JSONObject();
                // hy yields at most one entry, whose info is a fixed string and which has no
                // videokey; an unfilled or missing instance gives an empty list.
                if(hyAd != null && hyAd.filled) {
                    jo.put("info", "hyvideo");
                    videoList.put(jo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSBridge.loadVideosback(videoList, rewardLoad);
        }
    }

    // bd: a ready video enters bdPool under its key; ready or failed, it settles its round's counter
    // (rewardLoad marks a reward round).
    public static void onBdVideoLoaded(BaiduRewardVideoAd video, boolean ready) {
        // Unlike the other ready callbacks, put here replaces any video already pooled under the
        // same key.
        if (ready) bdPool.put(video.key, video);
        if (video.rewardLoad) {
            if (--remainingRewardLoads <= 0) notifyVideosLoaded(true);
        } else if (--remainingLoads <= 0) {
            notifyVideosLoaded(false);
        }
    }

    /**
     * Lowers only remainingLoads and reports when it reaches zero; it takes no video, so no pool
     * or spare list changes.
     */
    public static void onVideoLoadFailed() {
        remainingLoads--;
        if (remainingLoads <= 0) {
            notifyVideosLoaded(false);
        }
    }

    // 当头条视频失败时
    public static void onTtVideoFailed(TouTiaoRewardVideo video) {
        //添加失败列表，池子中删除
        if (!ttFailed.contains(video)) {
            // A video is recorded in the failed list once, and is put back in the spare list so a
            // later round can initialise it again.
            ttFailed.add(video);
            if (!ttSpare.contains(video)) ttSpare.add(video);
            Log.w("csjtesterr", "" + ttSpare.size());
        }
        //在缓存池中删除
        boolean has = false;
        // Removes the first pool entry whose video is in ttFailed, which covers a video that
        // failed after being pooled as well as earlier failures still in the list.
        Iterator<String> it = ttPool.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            TouTiaoRewardVideo v = ttPool.get(key);
            if (ttFailed.contains(v)) {
                //在缓存池中删除
                ttPool.remove(key);
                has = true;
                // The loop stops right after the removal, because advancing this keySet iterator
                // after the map has changed would throw ConcurrentModificationException.
                break;
            }
        }
        // The counter is lowered only when no pooled video was removed. A video that was pooled
        // and then fails just drops out of ttPool, while a video that failed before being pooled
        // settles one load.
        if (!has) {
            //更新通知界面
            if (video.rewardLoad) {
                remainingRewardLoads--;
                if (remainingRewardLoads <= 0) {
                    notifyVideosLoaded(true);
                }
            } else {
                remainingLoads--;
                if (remainingLoads <= 0) {
                    notifyVideosLoaded(false);
                }
            }

        }
    }

    /**
     * Same steps as onTtVideoFailed, applied to the gdt failed list, spare list and pool.
     */
    public static void onGdtVideoFailed(GdtRewardVideoAd video) {
        //添加失败列表，池子中删除
        if (!gdtFailed.contains(video)) {
            gdtFailed.add(video);
            if (!gdtSpare.contains(video)) gdtSpare.add(video);
            Log.w("csjtesterr", "" + ttSpare.size());
        }
        //在缓存池中删除
        boolean has = false;
        Iterator<String> it = gdtPool.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            GdtRewardVideoAd v = gdtPool.get(key);
            if (gdtFailed.contains(v)) {
                //在缓存池中删除
                gdtPool.remove(key);
                has = true;
                break;
            }
        }
        if (!has) {
            //更新通知界面
            if (video.rewardLoad) {
                remainingRewardLoads--;
                if (remainingRewardLoads <= 0) {
                    notifyVideosLoaded(true);
                }
            } else {
                remainingLoads--;
                if (remainingLoads <= 0) {
                    notifyVideosLoaded(false);
                }
            }

        }
    }

    /**
     * Same steps as onTtVideoFailed, applied to the mtg failed list, spare list and pool.
     */
    public static void onMtgVideoFailed(MintegralRewardVideo video) {
        //添加失败列表，池子中删除
        if (!mtgFailed.contains(video)) {
            mtgFailed.add(video);
            if (!mtgSpare.contains(video)) mtgSpare.add(video);
            Log.w("csjtesterrmtg", "" + mtgSpare.size());
        }
        //在缓存池中删除
        boolean has = false;
        Iterator<String> it = mtgPool.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            MintegralRewardVideo v = mtgPool.get(key);
            if (mtgFailed.contains(v)) {
                //在缓存池中删除
                mtgPool.remove(key);
                has = true;
                break;
            }
        }
        if (!has) {
            //更新通知界面
            if (video.rewardLoad) {
                remainingRewardLoads--;
                if (remainingRewardLoads <= 0) {
                    notifyVideosLoaded(true);
                }
            } else {
                remainingLoads--;
                if (remainingLoads <= 0) {
                    notifyVideosLoaded(false);
                }
            }

        }
    }
}
