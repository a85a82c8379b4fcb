// Stand-in for the Pangle/TT SDK's express ad view: a solid block labelled "AD" at the accepted size.
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Collections;

public class NativeExpressView extends TextView {
    // The ad's data, {"rit":"<codeId>"}, as AdBannerManager.findExpressView reads it.
    private final String adInfo;

    public NativeExpressView(Context context, String codeId, float widthDp, float heightDp) {
        super(context);
        adInfo = new JSONObject(Collections.singletonMap("rit", codeId)).toString();
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
    }
}
