// Stand-in for the HyAdX SDK: listener of a HyAdXOpenBannerAd.
package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenBannerListener {
    void onAdClick(int code, String msg);

    void onAdClose(int code, String msg);

    void onAdFailed(int code, String msg);

    void onAdFill(int code, String msg, View bannerView);

    void onAdShow(int code, String msg);
}
