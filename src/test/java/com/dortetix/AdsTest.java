/*
 * Robolectric tests that drive the ad code the way the game does, through TestApp.game calls, then
 * check the views placed over the game by their "AD" text, the callbacks recorded in
 * ExportJavaFunction.calls, and dialogs. Each test first runs start, which feeds stage width, ad
 * ids, slot ids, platforms and feed order, so the ad managers are configured before any show call.
 * Banners, feeds with a coin bubble, simple feeds, interstitials, feed id order and the empty-id
 * case each get a test.
 */
package com.dortetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import demo.MainActivity;
import demo.TestApp;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Ad ids as the game sends them through rccontrol; each value is one lowercase word, so
     * emptyIdsShowNothing can blank them all with one regex.
     */
    private static final String IDS = "{\"bannerCodeId\":\"b\",\"interstitialCodeId\":\"pri\",\"defaultCodeId\":\"dft\",\"splashCodeId\":\"s\","
            + "\"feedCodeId\":\"f\",\"gdtAppId\":\"g\",\"bannerPosId\":\"gb\",\"expressPosId\":\"ge\",\"feedPosId\":\"gf\"}";
    private MainActivity activity;

    // As the game starts its ads: ids (rccontrol, adparams), platforms (initpts), feed order.
    private void start(String ids, String slots) throws Exception {
        activity = TestApp.start();
        // A 750 stage width matches the 750 that assertAt uses to turn stage units into pixels.
        TestApp.game("getGameInfo", "{\"stageWidth\":\"750\"}");
        TestApp.game("rccontrol", ids);
        TestApp.game("adparams", slots);
        TestApp.game("initpts", "{\"ptmsg\":\"[{\\\"pt\\\":\\\"tt\\\"},{\\\"pt\\\":\\\"gdt\\\"}]\"}");
        TestApp.game("expressOrder", "1");
        TestApp.settle();
    }

    private void start() throws Exception {
        start(IDS, "{\"bannerSlotId\":\"hb\",\"imageSlotId\":\"hi\"}");
    }

    private void call(String method, String json) throws Exception {
        // Clearing ExportJavaFunction.calls first leaves only the calls made by this method in it.
        ExportJavaFunction.calls.clear();
        TestApp.game(method, json);
        TestApp.settle();
    }

    /** Views showing over the game whose text is text. */
    private List<View> shown(String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void collect(View v, String text, List<View> found) {
        // A view counts only when its text equals text exactly and isShown is true, so hidden or
        // detached ad views are not found.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, found);
    }

    private View onlyAd() {
        List<View> ads = shown("AD");
        assertEquals(1, ads.size());
        return ads.get(0);
    }

    /** The ad's top is offset (750-wide stage units) above its container's bottom. */
    private static void assertAt(float offset, View ad, float slack) {
        View box = (View) ad.getParent();
        // Expected y is the box height minus offset scaled by box width over 750; e.g. in a
        // 1080x1920 box an offset of 600 gives 1920 - 600*1080/750 = 1920 - 864 = 1056.
        assertEquals(box.getHeight() - offset * box.getWidth() / 750f, ad.getY(), slack);
    }

    @Test
    public void bannerForEachPlatform() throws Exception {
        start();
        for (String plat : new String[]{"tt", "gdt", "hy"}) {
            call("showBanner", "{\"plat\":\"" + plat + "\",\"funid\":3}");
            View ad = onlyAd();
            // A banner counts as placed low when its top lies below the middle of its container.
            assertTrue(plat, ad.getY() > ((View) ad.getParent()).getHeight() / 2);
            assertNotNull(plat, TestApp.lastCall("expressAction"));
            ExportJavaFunction.calls.clear();
            ad.performClick();
            TestApp.settle();
            // After the click the last expressAction must carry type 2; the calls were cleared
            // just before, so an earlier call can't satisfy this.
            assertTrue(plat, TestApp.lastCall("expressAction").contains("\"type\":2"));
            call("hideBanner", "{}");
            assertEquals(plat, 0, shown("AD").size());
        }
    }

    @Test
    public void feedWithMovingBorderAndCoin() throws Exception {
        start();
        for (String plat : new String[]{"tt", "gdt", "hy"}) {
            call("showExpress", "{\"plat\":\"" + plat + "\",\"offsety\":600,\"showQipao\":true,\"qipaoGold\":5,\"funid\":2}");
            View ad = onlyAd();
            // hy places by the display height, which here has the navigation bar added.
            assertAt(600, ad, plat.equals("hy") ? DeviceUtils.getNavigationBarHeight() + 1 : 1);
            assertTrue(plat, borderTurns(ad));
            assertNotNull(plat, TestApp.lastCall("expressAction"));
            assertEquals(plat, 1, shown("5").size());
            call("hideFakeCoins", "{}");
            assertEquals(plat, 0, shown("5").size());
            call("hideExpress", "{}");
            assertEquals(plat, 0, shown("AD").size());
        }
    }

    /** A border beside the ad turns once its window shows it (which the system tells it, and Robolectric never does). */
    private static boolean borderTurns(View ad) {
        ViewGroup box = (ViewGroup) ad.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            Drawable bg = box.getChildAt(i).getBackground();
            if (bg instanceof Animatable) {
                // The drawable is made visible and then hidden by hand, standing in for the
                // window; the border must run while visible and stop once hidden.
                bg.setVisible(true, false);
                boolean turning = ((Animatable) bg).isRunning();
                bg.setVisible(false, false);
                return turning && !((Animatable) bg).isRunning();
            }
        }
        return false;
    }

    @Test
    public void coinTapShowsCountAndCallsBack() throws Exception {
        start();
        call("showExpress", "{\"plat\":\"tt\",\"offsety\":600,\"showQipao\":true,\"qipaoGold\":7,\"funid\":2}");
        View coin = (View) shown("7").get(0).getParent();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point are sent straight to the coin view as a
        // tap.
        coin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        coin.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        TestApp.settle();
        assertEquals(1, shown("+7").size());
        // The tap answers the game through showExpress with position 0_0, and "+7" shows the
        // amount.
        assertEquals("{\"pos\":\"0_0\"}", TestApp.lastCall("showExpress"));
    }

    @Test
    public void simpleFeedNearTheBottom() throws Exception {
        start();
        for (String plat : new String[]{"tt", "gdt"}) {
            call("showSimExpress", "{\"plat\":\"" + plat + "\",\"funid\":4}");
            assertAt(240, onlyAd(), 1);
            assertNotNull(plat, TestApp.lastCall("expressAction"));
            call("hideSimExpress", "{}");
            assertEquals(plat, 0, shown("AD").size());
        }
    }

    @Test
    public void interstitialDismissCallsBack() throws Exception {
        start();
        call("showInteraction", "{\"plat\":\"tt\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        TestApp.settle();
        assertEquals("{\"interaction\":\"1\"}", TestApp.lastCall("showInteraction"));
    }

    @Test
    public void expressOrderTakesDefaultThenPrimaryId() throws Exception {
        start();
        // Sent again after start, so this order replaces the "1" that start sent.
        TestApp.game("expressOrder", "2,1");
        String json = "{\"plat\":\"tt\",\"offsety\":600,\"showQipao\":false,\"qipaoGold\":0,\"funid\":2}";
        call("showExpress", json);
        assertEquals("dft", rit(onlyAd()));
        call("showExpress", json);
        assertEquals("pri", rit(onlyAd()));
    }

    // The placeholder ad keeps its code id as {"rit":...}, where AdBannerManager.findExpressView reads it.
    private static String rit(View ad) throws Exception {
        Field info = ad.getClass().getDeclaredField("adInfo");
        // adInfo is read by reflection with access checks turned off; its string is parsed as JSON
        // for the rit value.
        info.setAccessible(true);
        return new JSONObject((String) info.get(ad)).getString("rit");
    }

    @Test
    public void emptyIdsShowNothing() throws Exception {
        // The regex turns every "key":"value" of lowercase letters into an empty value, e.g.
        // "bannerCodeId":"b" becomes "bannerCodeId":"", so every platform gets empty ids.
        start(IDS.replaceAll(":\"[a-z]+\"", ":\"\""), "{\"bannerSlotId\":\"\",\"imageSlotId\":\"\"}");
        ExportJavaFunction.calls.clear();
        for (String plat : new String[]{"tt", "gdt", "hy"}) {
            TestApp.game("showBanner", "{\"plat\":\"" + plat + "\",\"funid\":3}");
            TestApp.game("showExpress", "{\"plat\":\"" + plat + "\",\"offsety\":600,\"showQipao\":true,\"qipaoGold\":5,\"funid\":2}");
            TestApp.game("showSimExpress", "{\"plat\":\"" + plat + "\",\"funid\":4}");
            TestApp.settle();
        }
        assertEquals(0, shown("AD").size());
        // No show call may reach the game with expressAction either.
        assertNull(TestApp.lastCall("expressAction"));
    }
}
