// Stand-in for the Umeng analytics SDK: logs profile sign-in/out events and keeps them for tests.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onProfileSignIn(String uid) {
        log("onProfileSignIn " + uid);
    }

    public static void onProfileSignOff() {
        log("onProfileSignOff");
    }

    private static void log(String event) {
        System.out.println("MobclickAgent " + event);
        events.add(event);
    }
}
