// Stand-in for the AppLog game report helper: logs register events and keeps them for tests.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEventRegister(String method, boolean success) {
        String event = "onEventRegister " + method + " " + success;
        System.out.println("GameReportHelper " + event);
        events.add(event);
    }
}
