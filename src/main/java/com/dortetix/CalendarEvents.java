/*
 * Adds a daily reminder event to the device calendar for the JS game. addEventFromJs stores its
 * arguments in static fields and then requests calendar permission. It then removes earlier events
 * with the same title and inserts a new event plus an alert reminder. Success is reported to JS
 * through the "addCalendarEvent" callback. When the permission check returns false it stops early;
 * retryAddEvent replays the stored arguments, so it is only meaningful after an addEventFromJs
 * call. setActivity must come first, because the permission check, the deletion and the insertion
 * all use the stored activity.
 */
package com.dortetix;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import demo.JSBridge;
import demo.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarEvents {

    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Identity of the local calendar this class creates. accountEmail serves as both the account
     * name and the owner account, while accountName becomes the calendar's internal NAME.
     */
    private static String accountName = "wordTC_user";
    private static String accountEmail = "wordTC_user@mail.example";
    private static String accountType = "com.example.wordTC";
    private static String calendarName = "wordTC";
    private static MainActivity activity;
    /**
     * The last requested event, kept so that retryAddEvent can repeat the request.
     */
    private static String eventTitle;
    private static String eventDescription;
    private static int startHour;
    private static int startMinute;
    private static int remindMinutes;

    /**
     * 创建日历账户
     */
    private static long createCalendarAccount(Context context) {
        long calendarId = -1;
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountEmail);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Calendars can be inserted only by a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER together with the matching account name and type.
        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row id parsed from the result URI, or -1 when the insert returns null.
        calendarId = result == null ? -1 : ContentUris.parseId(result);
        return calendarId;
    }

    /**
     * Reuses the first calendar found. The app's own calendar is created only when the query finds
     * none, followed by a re-query; the result stays -1 if either step fails.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId < 0) {
            if (createCalendarAccount(context) >= 0) {
                calendarId = queryCalendarId(context);
            }
        }
        return calendarId;
    }


    /**
     * Returns the _id of the first row of the unfiltered Calendars table, which may belong to any
     * account. It returns -1 when the query returns null or no rows.
     */
    private static int queryCalendarId(Context context) {
        Uri calendarUri = Uri.parse(calendarsUri);
        Cursor cursor = context.getContentResolver().query(calendarUri, null, null, null, null);
        if (cursor == null) {
            return -1;
        }
        int calenderId = -1;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                calenderId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calenderId;
    }

    public static void setActivity(MainActivity activity) {
        CalendarEvents.activity = activity;
    }

    /**
     * The arguments are stored before the permission check so that retryAddEvent can replay them.
     * Deletion and insertion run only when requestCalendarPermissions returns true.
     */
    public static void addEventFromJs(String title, String description, int startHour, int startMinute, int remindMinutes) {
        Log.i("idiom_app", "addCalendarEventJS");
        CalendarEvents.eventTitle = title;
        CalendarEvents.eventDescription = description;
        CalendarEvents.startHour = startHour;
        CalendarEvents.startMinute = startMinute;
        CalendarEvents.remindMinutes = remindMinutes;
        if (!PermissionUtils.requestCalendarPermissions(activity)) {
            return;
        }
        // Deleting same-titled events first stops repeated calls from stacking duplicate series.
        deleteEventsByTitle(title);
        insertEvent(activity, title, description, startHour, startMinute, remindMinutes);
    }

    /**
     * Scans every event in the provider and deletes each one whose title equals the given title; a
     * null or empty title deletes nothing. It returns quietly when no activity is set or the query
     * returns null.
     */
    private static void deleteEventsByTitle(String title) {
        if (CalendarEvents.activity == null) {
            return;
        }
        Uri eventUri = Uri.parse(eventsUri);
        Cursor cursor = activity.getContentResolver().query(eventUri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.getCount() <= 0) {
                return;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String curTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                if(!TextUtils.isEmpty(title) && title.equals(curTitle)) {
                    int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                    Uri deleteEventUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
                    int rows = activity.getContentResolver().delete(deleteEventUri, null, null);
                    if (rows == -1) {
                        return;
                    }
                }
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void retryAddEvent() {
        Log.i("idiom_app", "addCalendarEventAgain");
        addEventFromJs(eventTitle, eventDescription, startHour, startMinute, remindMinutes);
    }

    /**
     * The start is today at the given hour and minute, keeping the current seconds and
     * milliseconds, and the end is 10 minutes later. For example, 20 and 30 give 20:30 to 20:40,
     * repeating for 7 daily occurrences. The reminder fires remindMinutes before the start. JS is
     * notified only when both the event and the reminder inserts succeed.
     */
    public static void insertEvent(Context context, String title, String description, int startHour, int startMinute, int remindMinutes) {
        Log.i("idiom_app", "addCalendarEvent");
        if (context == null) {
            return;
        }
        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are replaced, so a time that has already passed today still
        // starts today.
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);
        Date startDate = calendar.getTime();
        long start = startDate.getTime();
        calendar.setTimeInMillis(start + 10 * 60 * 1000);
        Date endDate = calendar.getTime();
        long end = endDate.getTime();
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=7");
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        if (newEvent == null) {
            return;
        }
        ContentValues reminderValue = new ContentValues();
        // Links the reminder to the id parsed from the inserted event's URI.
        reminderValue.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        reminderValue.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        reminderValue.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri newReminder = context.getContentResolver().insert(Uri.parse(remindersUri), reminderValue);
        if (newReminder == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("ready", "true");
            ExportJavaFunction.CallBackToJS(JSBridge.class, "addCalendarEvent", json.toString());
        } catch (JSONException e) {
            Log.w("", "addCalendarEvent ERROR...");
        }
    }

}
