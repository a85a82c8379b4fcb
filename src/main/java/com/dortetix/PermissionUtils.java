package com.dortetix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class PermissionUtils {
    public static final int REQUEST_CALENDAR = 1002;

    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Answers true when calendar read and write are granted. Otherwise asks for them and answers false;
     * MainActivity.onRequestPermissionsResult retries the pending event once they are granted.
     */
    public static boolean requestCalendarPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : CALENDAR_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Log.i("idiom_app", "requestCalendarPermissions");
                activity.requestPermissions(CALENDAR_PERMISSIONS, REQUEST_CALENDAR);
                return false;
            }
        }
        return true;
    }
}
