// Stand-in for the HyAdX SDK: an image (feed) ad that fills with a solid block labelled "AD" (code 200).
package com.hytt.hyadxopensdk.hyadxopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

public class HyAdXOpenImageAd {
    private final Context context;
    private final String slotId;
    private final int width;
    private final int height;
    private final HyAdXOpenListener listener;
    private View view;

    // One ad fills per load; the image size does not matter to the placeholder, which has no image.
    public HyAdXOpenImageAd(Context context, String slotId, int count, int width, int height,
                            int imageWidth, int imageHeight, HyAdXOpenListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onAdFailed(HyAdXOpenBannerAd.CODE_NO_SLOT, "empty slot id");
                return;
            }
            view = HyAdXOpenBannerAd.placeholder(context, width, height);
            view.setOnClickListener(v -> listener.onAdClick(HyAdXOpenBannerAd.CODE_OK, ""));
            listener.onAdFill(HyAdXOpenBannerAd.CODE_OK, "", view);
        });
    }

    public void show() {
        listener.onAdShow(HyAdXOpenBannerAd.CODE_OK, "");
    }

    public View getView() {
        return view;
    }
}
