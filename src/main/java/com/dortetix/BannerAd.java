/*
 * Shows a single ad SDK banner near the bottom of the screen inside the shared RelativeLayout
 * container. loadBanner discards any previous banner view and requests a new one. The SDK then
 * calls onADReceive, which places the view and notifies JS through JSBridge.expressShowBack, or
 * onADClicked, which sends a click code. destroyBanner empties and hides the container.
 */
package com.dortetix;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import demo.JSBridge;
import demo.MainActivity;

import java.util.Locale;

public class BannerAd implements UnifiedBannerADListener {

    private UnifiedBannerView bannerView;
    private RelativeLayout container;
    private FrameLayout.LayoutParams layoutParams;
    private MainActivity activity;
    /**
     * The banner position is computed once, at construction, from the display size.
     */
    private int bannerX, bannerY;
    /**
     * Holds the caller's position index, which is folded into the codes reported to JS.
     */
    private int requestIndex;

    public BannerAd(MainActivity activity, ViewGroup container) {
        this.activity = activity;
        // The container must be a RelativeLayout; any other ViewGroup makes this cast throw
        // ClassCastException.
        this.container = (RelativeLayout) container;
        layoutParams = createLayoutParams();
    }

    /**
     * The width is the screen width minus 100 px, centred by a 50 px left offset, and the height
     * follows a 6.4:1 ratio. The top edge sits 180 px above the screen bottom. For example, a
     * 1080x1920 display gives a 980x153 banner at (50, 1740).
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        Point size = new Point();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        int deviceWidth = size.x;
        int marginL = 100;
        bannerX = marginL / 2;
        bannerY = size.y - 180;
        int w = deviceWidth - marginL;
        int h = Math.round(w / 6.4f);
        return new FrameLayout.LayoutParams(w, h);
    }

    /**
     * Destroying the old view first keeps at most one banner alive. The new view loads
     * asynchronously and only appears once onADReceive runs.
     */
    public void loadBanner(int positionIndex) {
        this.requestIndex = positionIndex;
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView.destroy();
        }
        Log.w("gdtbannerid", AdManager2.bannerPosId);
        bannerView = new UnifiedBannerView(activity, AdManager2.gdtAppId, AdManager2.bannerPosId, this);
        bannerView.loadAD();
    }

    @Override
    public void onADReceive() {
        Log.w("gdtbanner", "onADReceive");
        // The global AdManager.bannerBlocked flag suppresses display even after a successful load.
        if (AdManager.bannerBlocked) {
            return;
        }
        if (bannerView != null) {
            // The view is removed before it is re-added, because adding a view that already has a
            // parent throws.
            container.removeView(bannerView);
            container.setVisibility(View.VISIBLE);
            bannerView.setX(bannerX);
            bannerView.setY(bannerY);
            container.addView(bannerView, layoutParams);
            // The reported code is index*1000 + 10002; for example, index 3 gives 13002. Clicks
            // use +20002 instead.
            JSBridge.expressShowBack(2, requestIndex * 1000 + 10002, 2);
        }
    }

    @Override
    public void onADExposure() {
        Log.w("gdtbanner", "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i("gdtbanner", "onADClosed");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("gdtbanner", "onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay() {
        Log.i("gdtbanner", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i("gdtbanner", "onADCloseOverlay");
    }

    @Override
    public void onADClicked() {
        Log.i("gdtbanner", "onADClicked");
        JSBridge.expressShowBack(2, requestIndex * 1000 + 20002, 2);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.w("gdtbanner", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * removeAllViews clears every child of the shared container, not just the banner. Any
     * exception is only printed.
     */
    public void destroyBanner() {
        try {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
