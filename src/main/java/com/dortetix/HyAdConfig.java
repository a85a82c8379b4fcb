package com.dortetix;

/**
 * HyAdX slot ids, set from the game's ad config by AdManager.applyConfig.
 */
public class HyAdConfig {
    public static String bannerSlotId = "";
    public static String imageSlotId = "";
}
