/*
 * Drives the game's video-ad commands through TestApp.game and checks the answers the game gets
 * back, which are read from ExportJavaFunction.calls as entries made of a name, a space and a
 * payload. Each round sends a loadVideos or mtgcacheVideos request and expects exactly one new
 * answer, whose "info" array lists the videos. Playing a key answers playVideo with
 * rewardVideoCode 0 while that key is pooled, and with 1 once it has been played. delpts hands
 * unplayed keys back, which changes what a later reward round lists. The first test also checks
 * the adAction reports that reach the stub server.
 */
package com.dortetix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import demo.TestApp;

import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;
import layaair.game.browser.GameEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /** The answers the game got under that name, oldest first. */
    private static List<String> answers(String name) {
        List<String> out = new ArrayList<>();
        synchronized (ExportJavaFunction.calls) {
            // The prefix includes the trailing space, so a name never matches another name that
            // merely starts with it, and substring drops both the name and the space. For example,
            // "playVideo {...}" read under "playVideo" yields "{...}". The list's lock is held
            // while it is copied.
            for (String c : ExportJavaFunction.calls) if (c.startsWith(name + " ")) out.add(c.substring(name.length() + 1));
        }
        return out;
    }

    /** One round: the game asks for vc videos of plat and gets back one list. */
    private static JSONArray load(String call, String plat, int vc, String vids) throws Exception {
        // Counting first lets the size check confirm that this round added exactly one answer,
        // whatever earlier rounds left in the list.
        int before = answers(call).size();
        // The request is built by concatenation, so plat and vids must not contain quotes. vids is
        // a comma-separated list of slot ids and vc is the number of videos asked for.
        TestApp.game(call, "{\"plat\":\"" + plat + "\",\"vc\":" + vc + ",\"vids\":\"" + vids + "\"}");
        assertEquals(plat, before + 1, answers(call).size());
        // lastCall reads the newest answer under this name, which the size check has just shown to
        // be this round's.
        return new JSONObject(TestApp.lastCall(call)).getJSONArray("info");
    }

    private static void play(String plat, String key) {
        TestApp.game("playVideo", "{\"plat\":\"" + plat + "\",\"funid\":1,\"playVid\":\"" + key + "\"}");
    }

    @Test
    public void videosLoadPlayAndGoBack() throws Exception {
        TestApp.start();
        String base = "http://127.0.0.1:" + TestApp.server.port();
        // Points reports at the stub server's /report path, so the adAction checks at the end can
        // find them in server.requests.
        TestApp.game("paramssend", "{\"url\":\"" + base + "/report\",\"params\":{}}");
        // Only tt and gdt are initialised here, yet mtg, bd and hy are still loaded in the loop.
        TestApp.game("initpts", "{\"ptmsg\":[{\"pt\":\"tt\"},{\"pt\":\"gdt\"}]}");
        for (String p : new String[] {"tt", "gdt", "mtg", "bd", "hy"}) {
            JSONArray info = load("loadVideos", p, 2, "v1,v2");
            // hy answers with one fixed entry and no video keys, so it is played with an empty key
            // and skips the pooling checks.
            if (p.equals("hy")) {
                assertEquals("[{\"info\":\"hyvideo\"}]", info.toString());
                play(p, "");
                assertEquals("{\"plat\":\"hy\",\"rewardVideoCode\":0}", TestApp.lastCall("playVideo"));
                continue;
            }
            // Two videos were asked for: the first key is played and the rest are the unplayed
            // ones handed back below.
            assertTrue(p + info, info.length() >= 2);
            String key = info.getJSONObject(0).getString("videokey");
            play(p, key);
            // gdt's close answers with an empty plat
            assertEquals("{\"plat\":\"" + (p.equals("gdt") ? "" : p) + "\",\"rewardVideoCode\":0}", TestApp.lastCall("playVideo"));
            play(p, key);   // no longer pooled: answered at once, not played
            // Once the key has left the pool, the answer carries code 1 and the platform's own
            // plat, gdt included.
            assertEquals("{\"plat\":\"" + p + "\",\"rewardVideoCode\":1}", TestApp.lastCall("playVideo"));
            // bd has no array in the delpts object, so its unplayed videos stay pooled.
            if (!p.equals("bd")) {
                JSONObject back = new JSONObject("{\"tt\":[],\"gdt\":[],\"mtg\":[]}");
                // Starting at index 1 skips the played video, so only unplayed keys are returned
                // under this platform.
                for (int i = 1; i < info.length(); i++) back.getJSONArray(p).put(info.getJSONObject(i).getString("videokey"));
                TestApp.game("delpts", back.toString());
            }
            // The reward round lists the pool: the new video, plus the unplayed ones unless delpts took them back.
            JSONArray cached = load("mtgcacheVideos", p, 1, "v1");
            // Example: tt loaded two videos and delpts took back the second, so the reward round
            // lists only its one new video. bd gave nothing back, so it lists one unplayed video
            // plus the new one, two in all, which equals info.length().
            assertEquals(p + cached, p.equals("bd") ? info.length() : 1, cached.length());
        }
        // Lets pending background work finish before the server's requests are read.
        TestApp.settle();
        String sent = TestApp.server.requests.toString();
        // Both actions, 2 and 10, are expected at pos 1000 with an empty plat; only their presence
        // is checked, not how many times they were sent.
        assertTrue(sent, sent.contains("\"type\":\"adAction\",\"pos\":1000,\"action\":\"2\",\"plat\":\"\""));
        assertTrue(sent, sent.contains("\"type\":\"adAction\",\"pos\":1000,\"action\":\"10\",\"plat\":\"\""));
    }

    @Test
    public void delptsOfAKeyNotPooledKeepsLoadsWorking() throws Exception {
        TestApp.start();
        TestApp.game("initpts", "{\"ptmsg\":[{\"pt\":\"tt\"}]}");
        // Each platform gets a delpts for a key that was never loaded, and the following load must
        // still be answered.
        for (String p : new String[] {"tt", "gdt", "mtg"}) {
            JSONObject back = new JSONObject("{\"tt\":[],\"gdt\":[],\"mtg\":[]}");
            back.getJSONArray(p).put("gone_0");
            TestApp.game("delpts", back.toString());
            // load itself asserts that exactly one answer arrived, which is this test's whole
            // check.
            load("loadVideos", p, 4, "v1");   // takes the spare videos, oldest first
        }
    }

    @Test
    public void aFailedLoadStillEndsTheRound() throws Exception {
        TestApp.start();
        // slot 0 has an empty id and fails; slot 1 loads: the round reports once, after both
        JSONArray info = load("loadVideos", "gdt", 2, ",x");
        assertTrue(info.toString(), info.toString().contains("\"videokey\":\"x_1\""));
    }

    @Test
    public void plainAndRewardRoundsReportOnceEach() throws Exception {
        TestApp.start();
        TestApp.game("initpts", "{\"ptmsg\":[{\"pt\":\"tt\"}]}");
        // Both requests are delivered back to back before any settling, so the two rounds are
        // pending at the same time; each must still report exactly once.
        GameEngine.deliver("loadVideos", "{\"plat\":\"tt\",\"vc\":2,\"vids\":\"a\"}");
        GameEngine.deliver("mtgcacheVideos", "{\"plat\":\"tt\",\"vc\":2,\"vids\":\"b\"}");
        TestApp.settle();
        assertEquals(1, answers("loadVideos").size());
        assertEquals(1, answers("mtgcacheVideos").size());
    }

    @Test
    public void playingAnotherPlatformLeavesThePendingRoundItsOwn() throws Exception {
        TestApp.start();
        TestApp.game("initpts", "{\"ptmsg\":[{\"pt\":\"tt\"}]}");
        GameEngine.deliver("loadVideos", "{\"plat\":\"tt\",\"vc\":1,\"vids\":\"a\"}");
        // The hy play happens while the tt load is still pending; the load's answer must still
        // list tt videos with keys rather than hy's fixed entry.
        play("hy", "");
        TestApp.settle();
        JSONArray info = new JSONObject(TestApp.lastCall("loadVideos")).getJSONArray("info");
        assertTrue(info.toString(), info.length() > 0 && info.getJSONObject(0).has("videokey"));
    }
}
