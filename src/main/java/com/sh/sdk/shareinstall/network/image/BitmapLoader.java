package com.sh.sdk.shareinstall.network.image;

import android.graphics.Bitmap;

public class BitmapLoader {

    /** Answer of an image load, on the main thread. */
    public interface LoadCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(int code, String msg);
    }
}
