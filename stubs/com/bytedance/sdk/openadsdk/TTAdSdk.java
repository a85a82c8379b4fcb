// Stand-in for the Pangle/TT SDK entry: gives the app its ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
