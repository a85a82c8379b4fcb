// Stand-in for the Pangle/TT SDK: an express (template) ad; render() gives a placeholder "AD" view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;

public class TTNativeExpressAd {
    // The placeholder opens no app download, so it is not a download ad (type 4).
    private static final int INTERACTION_TYPE = 3;

    // Holds the code id as {"rit":"<codeId>"}; AdBannerManager.findExpressView reads it there.
    private final NativeExpressView expressView;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        width = slot.expressWidth;
        height = slot.expressHeight > 0 || slot.imageWidth <= 0 ? slot.expressHeight
                : slot.expressWidth * slot.imageHeight / slot.imageWidth;
        expressView = new NativeExpressView(context, slot.codeId, width, height);
        expressView.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    // The placeholder has no app to download, so this listener is never called.
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRenderSuccess(expressView, width, height);
            // The ad is shown once the caller has placed its view (on screen or in a dialog).
            if (expressView.getParent() != null) {
                listener.onAdShow(expressView, INTERACTION_TYPE);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(expressView, expressView.getLayoutParams());
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
