package com.dortetix;

import android.view.ViewGroup;

import com.dortetix.ad.ExpressFeedAd;

import demo.MainActivity;

/**
 * GDT feed ad at the game's offset with the moving border, played by ad.ExpressFeedAd from
 * AdManager2.expressPosId. It keeps a layer of its own over the game, as ExpressSimPlayer does, so
 * that the banner sharing AdManager2's container and this ad don't clear each other.
 */
public class PopupLayer {
    private ExpressFeedAd feedAd = new ExpressFeedAd();

    public PopupLayer(MainActivity activity, ViewGroup container) {
        feedAd.setup(activity, AdManager.addLayer(activity), AdManager2.expressPosId);
        feedAd.load();
    }

    public void show(float offsetY, boolean showCoin, int coinCount, int from) {
        feedAd.show(offsetY, showCoin, coinCount, from);
    }

    public void hide() {
        feedAd.hide();
    }

    /** Hides the ad and the coin it may have brought. */
    public void clear() {
        hide();
        AdManager.hideGuide();
    }
}
