// Stand-in for the LayaAir engine's Java-to-script bridge: prints each answer to the game and keeps it for tests.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportJavaFunction {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void CallBackToJS(Class<?> c, String name, String json) {
        System.out.println("CallBackToJS " + name + " " + json);
        calls.add(name + " " + json);
    }
}
