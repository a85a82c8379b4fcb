package demo;

import com.dortetix.AdManager;

/**
 * The game's adparams carry the same ad ids as rccontrol, so AdManager.applyConfig reads them.
 */
public class ChannelParser {

    public static void parser(String json) {
        AdManager.applyConfig(json);
    }
}
