/*
 * Exercises game commands that reach platform services: calendar events after a permission grant,
 * WeChat share and auth requests with their answers, analytics events, and QR scanning. Each test
 * starts the app through TestApp, sends a command with TestApp.game and reads the game's answer
 * with TestApp.lastCall. WeChat requests are read from WXAPIFactory.lastReq, and WeChat's answer
 * is delivered by building WXEntryActivity from the intent the app started. FakeCalendar serves
 * the calendar authority from in-memory tables.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.applog.GameReportHelper;
import com.dortetix.wordTC.wxapi.WXEntryActivity;
import com.kwai.monitor.log.TurboAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /** The phone's calendar, which Robolectric lacks: rows of each table kept in memory. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Keyed by the URI's first path segment, so "events" and "reminders" each get their own
         * list; rows keep their insertion order.
         */
        final Map<String, List<ContentValues>> tables = new HashMap<>();
        /**
         * One counter is shared by all tables, so ids are unique across events and reminders.
         */
        long nextId = 1;

        List<ContentValues> table(Uri uri) {
            // Creates the table on first use, so a query on an unseen table returns an empty
            // cursor.
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Copies the values so that a caller changing its object afterwards does not alter the
            // stored row.
            ContentValues row = new ContentValues(values);
            row.put("_id", nextId);
            table(uri).add(row);
            // The query part is cleared before the id is appended, so the returned URI ends in the
            // id that delete parses. The post-increment returns the id just stored.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), nextId++);
        }

        /**
         * Projection, selection and sort order are ignored: every row of the table is returned,
         * with only its _id and title columns.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "title"});
            for (ContentValues row : table(uri)) {
                c.addRow(new Object[] {row.get("_id"), row.get("title")});
            }
            return c;
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            long id = ContentUris.parseId(uri);
            // Selection is ignored and rows are matched only by the id parsed from the URI's last
            // segment. Because ids are unique, at most one row goes, and 1 is returned when it
            // does.
            return table(uri).removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
        }

        /**
         * Updates are never applied and report zero rows.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }

    private static ContentValues titled(String title) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        return v;
    }

    /** Builds the WXEntryActivity that WeChat's answer starts, as the system would. */
    private static void deliverWeChatAnswer(MainActivity activity) {
        // The next started activity must be the WXEntryActivity intent; if none was started,
        // answer is null and this throws.
        Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry activity is expected to finish itself during setup; idling the main looper
        // afterwards runs what it posted, so the game's answer arrives.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calendarEventAddedOncePermissionGranted() throws Exception {
        // Registered under the calendar authority before the app starts, with three events, two of
        // them titled "Daily words".
        FakeCalendar cal = Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
        Uri events = Uri.parse("content://com.android.calendar/events");
        cal.insert(events, titled("Daily words"));
        cal.insert(events, titled("Other"));
        cal.insert(events, titled("Daily words"));
        MainActivity activity = TestApp.start();

        TestApp.game("addCalendarEvent",
                "{\"title\":\"Daily words\",\"description\":\"Learn\",\"hour\":20,\"min\":30,\"previousMin\":5}");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        assertArrayEquals(perms, asked.requestedPermissions);
        // Until permission is granted, nothing is written and the game gets no answer.
        assertEquals(3, cal.tables.get("events").size());
        assertNull(TestApp.lastCall("addCalendarEvent"));

        shadowOf(activity.getApplication()).grantPermissions(perms);
        // Replays the system's permission result; 0 is PERMISSION_GRANTED for both permissions.
        activity.onRequestPermissionsResult(asked.requestCode, perms, new int[] {0, 0});
        TestApp.settle();

        List<ContentValues> rows = cal.tables.get("events");
        // Example: of the three seeded rows, both "Daily words" rows are gone and "Other" remains,
        // plus the new event, which makes two rows. So events with the same title are removed
        // before the new one is added.
        assertEquals(2, rows.size());
        assertEquals("Other", rows.get(0).getAsString("title"));
        ContentValues ev = rows.get(1);
        assertEquals("Daily words", ev.getAsString("title"));
        // Seven daily occurrences.
        assertEquals("FREQ=DAILY;COUNT=7", ev.getAsString("rrule"));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(ev.getAsLong("dtstart"));
        // The start is at the requested hour and minute in local time.
        assertEquals(20, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        ContentValues reminder = cal.tables.get("reminders").get(0);
        // The reminder links to the new event's _id and carries previousMin as its minutes.
        assertEquals(ev.getAsLong("_id"), reminder.getAsLong("event_id"));
        assertEquals(5, (int) reminder.getAsInteger("minutes"));
        assertEquals("{\"ready\":\"true\"}", TestApp.lastCall("addCalendarEvent"));
    }

    @Test
    public void shareImgSendsReencodedImageAndAnswerReachesGame() throws Exception {
        MainActivity activity = TestApp.start();
        File png = new File(TestApp.root, "share.png");
        // A solid 400 by 300 PNG gives known dimensions to check on the sent copy and the
        // thumbnail.
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clears the startup activities, so deliverWeChatAnswer reads the one the share produces.
        shadowOf(activity.getApplication()).clearNextStartedActivities();

        TestApp.game("shareImg", "{\"openid\":\"o-42\",\"imgurl\":\"" + png + "\"}");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("o-42", req.userOpenId);
        File copy = new File(req.message.mediaObject.imagePath);
        // The sent path must differ from the source, pointing at a copy that keeps the 400-pixel
        // width.
        assertNotEquals(png, copy);
        assertEquals(400, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // Example: the thumbnail is scaled to a height of 200, so its width is 400 × 200 / 300 =
        // 266.67, kept as 266.
        assertEquals(266, thumb.getWidth());
        assertEquals(200, thumb.getHeight());

        deliverWeChatAnswer(activity);
        assertEquals("{}", TestApp.lastCall("shareImg"));
    }

    @Test
    public void shareImgOfMissingFileSendsAppIconThumb() throws Exception {
        TestApp.start();
        String missing = new File(TestApp.root, "missing.png").getPath();
        TestApp.game("shareImg", "{\"openid\":\"o-42\",\"imgurl\":\"" + missing + "\"}");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(missing, req.message.mediaObject.imagePath);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // For a missing file, the original path is sent unchanged and the thumbnail is a
        // 120-pixel-high image.
        assertEquals(120, thumb.getHeight());
    }

    @Test
    public void reRegisterAuthAnswerGivesUserCode() throws Exception {
        MainActivity activity = TestApp.start();
        shadowOf(activity.getApplication()).clearNextStartedActivities();

        TestApp.game("reRegister", "{}");
        assertTrue(WXAPIFactory.lastReq instanceof SendAuth.Req);
        deliverWeChatAnswer(activity);
        // The auth answer, passed through WXEntryActivity, must give the game a non-empty
        // userCode.
        assertFalse(new JSONObject(TestApp.lastCall("reRegister")).getString("userCode").isEmpty());
    }

    @Test
    public void analyticsEventsReachStandIns() throws Exception {
        TestApp.start();
        // The sizes are read first because the event lists may already hold events from startup or
        // earlier tests; the assertions index from these offsets.
        int umeng = MobclickAgent.events.size();
        int applog = GameReportHelper.events.size();
        int kwai = TurboAgent.events.size();
        TestApp.game("umLogin", "{\"uid\":\"u7\"}");
        TestApp.game("umLoginout", "{}");
        assertEquals("onProfileSignIn u7", MobclickAgent.events.get(umeng));
        assertEquals("onProfileSignOff", MobclickAgent.events.get(umeng + 1));

        try {
            // With channel 1393_x, the register event reaches both GameReportHelper and
            // TurboAgent; with 1001_y it reaches only GameReportHelper, so TurboAgent stays at one
            // added event.
            System.setProperty("wordtc.channel", "1393_x");
            TestApp.game("setRegister", "{\"method\":\"wechat\",\"is_success\":true}");
            assertEquals("onEventRegister wechat true", GameReportHelper.events.get(applog));
            assertEquals(kwai + 1, TurboAgent.events.size());

            System.setProperty("wordtc.channel", "1001_y");
            TestApp.game("setRegister", "{\"method\":\"wechat\",\"is_success\":true}");
            assertEquals(applog + 2, GameReportHelper.events.size());
            assertEquals(kwai + 1, TurboAgent.events.size());
        } finally {
            // Cleared even when an assertion fails, so other tests run with no channel set.
            System.clearProperty("wordtc.channel");
        }
    }

    @Test
    public void scanqrcodeResultReachesGame() throws Exception {
        MainActivity activity = TestApp.start();
        TestApp.game("scanqrcode", "{}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

        // A RESULT_OK answer whose SCAN_RESULT extra holds the text passes that text to the game
        // as result.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "WORD-42"));
        assertEquals("{\"result\":\"WORD-42\"}", TestApp.lastCall("scanqrcode"));
    }
}
