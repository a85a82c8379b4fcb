// Stand-in for the HyAdX SDK: a banner ad that fills with a solid block labelled "AD" (code 200).
package com.hytt.hyadxopensdk.hyadxopenad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;

public class HyAdXOpenBannerAd {
    static final int CODE_OK = 200;
    static final int CODE_NO_SLOT = -1;

    private final Context context;
    private final String slotId;
    private final int width;
    private final int height;
    private final HyAdXOpenBannerListener listener;

    public HyAdXOpenBannerAd(Context context, String slotId, int width, int height, HyAdXOpenBannerListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void load() {
        // Unlike the real SDK, which requests an ad over the network, this fills with a local
        // placeholder on the next turn of the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onAdFailed(CODE_NO_SLOT, "empty slot id");
                return;
            }
            TextView view = placeholder(context, width, height);
            view.setOnClickListener(v -> listener.onAdClick(CODE_OK, ""));
            listener.onAdFill(CODE_OK, "", view);
        });
    }

    public void show() {
        listener.onAdShow(CODE_OK, "");
    }

    // A solid block labelled "AD", width x height pixels.
    static TextView placeholder(Context context, int width, int height) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }
}
