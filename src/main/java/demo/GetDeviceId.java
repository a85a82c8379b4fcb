package demo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** An id made once for this install and kept in SharedPreferences. */
public class GetDeviceId {
    public static String GetIdStr() {
        SharedPreferences sp = MainActivity.appActivity.getSharedPreferences("wordTC_id", Context.MODE_PRIVATE);
        String id = sp.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("install_id", id).commit();
        }
        return id;
    }
}
