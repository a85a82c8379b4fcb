package com.dortetix;

import android.view.ViewGroup;

import com.dortetix.ad.ExpressFeedAd;

import demo.MainActivity;

/**
 * GDT's counterpart of ExpressSimPlayer: a feed ad from AdManager2.feedPosId near the bottom, in a
 * layer of its own over the game, played by ad.ExpressFeedAd.
 */
public class SideLayer {
    /** Height of the ad's top above the bottom, in 750-wide stage units, as in ExpressSimPlayer. */
    private static final float OFFSET_Y = 240;

    private ExpressFeedAd feedAd = new ExpressFeedAd();

    public SideLayer(MainActivity activity, ViewGroup container) {
        feedAd.setup(activity, AdManager.addLayer(activity), AdManager2.feedPosId);
        feedAd.load();
    }

    /** ExpressFeedAd drops renders while feeds are hidden (hideExpress); a side feed asked for clears that. */
    public void show(int from) {
        AdManager.expressHidden = false;
        feedAd.show(OFFSET_Y, false, 0, from);
    }

    public void hide() {
        feedAd.hide();
    }

    public void clear() {
        hide();
    }
}
