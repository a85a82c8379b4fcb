// Stand-in for the Kwai monitor SDK: logs register events and keeps them for tests.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onRegister() {
        System.out.println("TurboAgent onRegister");
        events.add("onRegister");
    }
}
