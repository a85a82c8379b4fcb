/*
 * Floats a bobbing coin with a count over the activity, in a full-screen overlay added at
 * construction. show places and animates the coin and arms a touch handler. The first touch event
 * only installs a second handler, and a later event, once per show, stops the animation. That
 * handler also shows a ScorePopup with the count at the same spot and calls the JS "showExpress"
 * callback. hide stops the animation and hides the coin.
 */
package com.dortetix;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.JSBridge;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinLayer {
    private Activity activity;
    private RelativeLayout overlay, coinView;
    private View coinRoot;
    private TextView countText;
    private TranslateAnimation animation;
    private ScorePopup popup;
    private float startX, startY;
    private int coinCount;
    /**
     * Set on the first handled touch so that later touches are ignored; each show resets it.
     */
    private boolean clicked = false;

    public CoinLayer(Activity activity) {
        this.activity = activity;
        // Each instance adds its own full-screen overlay on top of the activity's content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlay = new RelativeLayout(activity.getApplicationContext());
        overlay.setLayoutParams(params);
        activity.addContentView(overlay, params);
    }

    private void setClickListener() {
        coinView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This only swaps in the acting handler. Returning false leaves this event
                // unconsumed.
                onCoinClicked();
                return false;
            }
        });
    }

    /**
     * Replaces the listener instead of acting, so the work runs on the next touch event the coin
     * receives. The popup is created lazily and reused, and JS always receives pos "0_0".
     */
    private void onCoinClicked() {
        coinView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (clicked) {
                    return true;
                }
                clicked = true;
                stopAnimation();
                if (popup == null) {
                    popup = new ScorePopup(activity);
                }
                popup.show(coinCount, startX, startY);
                JSONObject json = new JSONObject();
                try {
                    json.put("pos", "0_0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "showExpress", json.toString());
                return true;
            }
        });
    }

    /**
     * Requires show to have run, because animation is set there. Setting alpha to 0 hides the coin
     * while keeping its layout.
     */
    private void stopAnimation() {
        animation.cancel();
        coinView.setAlpha(0.0f);
    }

    /**
     * Inflates the layout on the first call and reuses it afterwards. Every call resets clicked
     * and re-arms the handler. It also restarts a 20 px vertical bob that takes 1.5 s each way and
     * repeats forever. x and y are overlay coordinates and are passed on to the popup.
     */
    public void show(int count, float x, float y) {
        coinCount = count;
        startX = x;
        startY = y;
        Log.v("chengyu_app", "coin layer show");
        if (coinRoot == null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
            coinRoot = inflater.inflate(R.layout.layer_coin, overlay, false);
            overlay.addView(coinRoot);
            coinView = coinRoot.findViewById(R.id.coin_root);
            countText = coinRoot.findViewById(R.id.count_text);
        }
        clicked = false;
        setClickListener();
        coinView.setAlpha(1.0f);
        coinView.setVisibility(View.VISIBLE);
        coinView.setX(x);
        coinView.setY(y);
        animation = new TranslateAnimation(0,0,0,20);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        countText.setText(String.valueOf(count));
        coinView.setAnimation(animation);
        animation.startNow();
    }

    public void hide() {
        // Does nothing before the first show.
        if (coinRoot == null) {
            return;
        }
        coinView.setVisibility(View.GONE);
        if (animation != null) {
            animation.cancel();
        }
        animation = null;
        coinView.setAlpha(0.0f);
    }
}
