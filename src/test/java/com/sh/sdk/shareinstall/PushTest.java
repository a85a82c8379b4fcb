/*
 * Checks that starting the app polls a push server and posts one notification per message, using
 * files that the stub server serves from push under TestApp.root. seed must run before
 * TestApp.start: it sets a fresh app key in a system property and writes that key's message file.
 * waitFor settles until the expected number of notifications exists, and find picks a notification
 * either by title or by having a custom view. Messages with an imageurl are expected to get a
 * custom layout, while the others get a plain notification whose intent opens openurl.
 */
package com.sh.sdk.shareinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import demo.TestApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The start's poll posts the push server's messages; tapping an image one opens it and reports the click. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Makes each test's app key unique, so a start never reads messages written for an earlier
     * test. It is static so that it keeps counting across test instances.
     */
    private static int keys;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken fresh before each test.
     */
    private ShadowNotificationManager shadowNm;

    @Before
    public void notifications() {
        shadowNm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void dropKey() {
        // Clearing the key after each test keeps a later start from polling under this test's key.
        System.clearProperty("wordtc.push.appkey");
    }

    @Test
    public void messagesPostedAndImageTapOpensTargetCancelsAndReports() throws Exception {
        seed("[{'title':'Img','content':'Sub','imageurl':'$BASE/push/img.png','openmode':'3','openurl':'http://a.test/x',"
                + "'bwpack':'com.dortetix.wordTC','bwclass':'demo.MainActivity','taskid':'7','push_time':'9','touchtype':'1'},"
                + "{'title':'Plain','content':'Text','openmode':'1','openurl':'http://b.test/y'}]");
        TestApp.start();
        waitFor(2);

        Notification plain = find("Plain", false);
        // For openmode 1, openurl is expected as the data of the saved intent.
        assertEquals("http://b.test/y", shadowOf(plain.contentIntent).getSavedIntent().getDataString());
        Notification image = find(null, true);
        // Inflates the RemoteViews into a throwaway parent so that its title, subtitle and image
        // views can be read.
        View view = image.contentView.apply(app, new FrameLayout(app));
        assertEquals("Img", ((TextView) view.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Sub", ((TextView) view.findViewById(R.id.text_subtitle)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());

        // Drains the activities started during startup, so the next one read is the one the tap
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        view.findViewById(R.id.root_view).performClick();
        TestApp.settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("demo.MainActivity", started.getComponent().getClassName());
        // Of the two posted notifications, tapping the image one cancels it and leaves one.
        assertEquals(1, shadowNm.size());
        assertEquals(1, app.getSharedPreferences("shareinstall_stats", 0).getInt("notification_clicks", 0));
        String report = null;
        // The click report may arrive after the tap, so the loop settles up to 20 times. Each pass
        // scans a copy of the requests taken with toArray rather than the live collection.
        for (int i = 0; i < 20 && report == null; i++, TestApp.settle()) {
            for (String r : TestApp.server.requests.toArray(new String[0])) if (r.startsWith("POST /push/click")) report = r;
        }
        // Expects report type 2 and the message's taskid 7.
        assertTrue(report, report != null && report.contains("\"type\":\"2\"") && report.contains("\"taskid\":\"7\""));
    }

    @Test
    public void messageWhoseImageCannotBeFetchedIsPostedWithoutImage() throws Exception {
        seed("[{'title':'NoImg','imageurl':'$BASE/push/missing.png','openmode':'1','openurl':'http://a.test/x'}]");
        TestApp.start();
        waitFor(1);
        View view = find(null, true).contentView.apply(app, new FrameLayout(app));
        // The custom layout is still used, but because the fetch fails the image view has no
        // drawable.
        assertNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
    }

    /** Serves the messages under a fresh app key (a first start only brings up the stub server). */
    private static void seed(String json) throws Exception {
        // The counter is incremented before use, so the first key is "pushtest1".
        String key = "pushtest" + (++keys);
        System.setProperty("wordtc.push.appkey", key);
        File dir = new File(TestApp.root, "push");
        dir.mkdirs();
        // A bundled mipmap PNG is served as the message image.
        Files.copy(new File("src/main/res/mipmap/xiaomi.png").toPath(), new File(dir, "img.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Single quotes keep the test JSON readable in Java and are swapped for double quotes
        // here. replace throws NullPointerException if wordtc.push.url is unset at this point.
        json = json.replace('\'', '"').replace("$BASE", System.getProperty("wordtc.push.url"));
        Files.write(new File(dir, key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void waitFor(int count) throws Exception {
        // Stops early once count notifications exist; the assertion afterwards also fails if more
        // than count were posted.
        for (int i = 0; i < 20 && shadowNm.size() < count; i++) TestApp.settle();
        assertEquals(count, shadowNm.size());
    }

    private Notification find(String title, boolean custom) {
        for (Notification n : shadowNm.getAllNotifications()) {
            // With custom true the title is ignored and the first notification with a content view
            // wins; with custom false, title must be non-null.
            if (custom ? n.contentView != null : title.equals(shadowOf(n).getContentTitle())) return n;
        }
        throw new AssertionError("no notification " + title);
    }
}
