/*
 * Shows a "+score" label in its own full-screen overlay. The label rises 200 px over half a second
 * and then turns transparent. The layout is inflated on the first show and reused; each later show
 * resets the text style, position and animation.
 */
package com.dortetix;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScorePopup {

    private Activity activity;
    private RelativeLayout overlay, popupRoot;
    private View popupView;
    private TextView scoreText;
    private TranslateAnimation animation;

    public ScorePopup(Activity activity) {
        this.activity = activity;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlay = new RelativeLayout(activity.getApplicationContext());
        overlay.setLayoutParams(params);
        activity.addContentView(overlay, params);
    }

    public void show(int score, float x, float y) {
        if (popupView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
            popupView = inflater.inflate(R.layout.layer_score_popup, overlay, false);
            overlay.addView(popupView);
            popupRoot = popupView.findViewById(R.id.coin_root);
            scoreText = popupView.findViewById(R.id.count_text);
        }

        scoreText.setText("+" + score);
        // The stroke style with width 3 in the given colour draws the text as an outline. It is
        // reapplied on every call.
        scoreText.getPaint().setStrokeWidth(3);
        scoreText.getPaint().setStyle(Paint.Style.STROKE);
        scoreText.getPaint().setColor(Color.parseColor("#595248"));
        popupRoot.setAlpha(1.0f);
        // The label is offset 22 px right of and 22 px above the given point; for example, (300,
        // 800) gives (322, 778).
        popupRoot.setX(x + 22);
        popupRoot.setY(y - 22);

        // TranslateAnimation moves only the drawing, not the view's X and Y. Setting alpha to 0 at
        // the end keeps the label from reappearing at its starting spot.
        animation = new TranslateAnimation(0,0,0,-200);
        animation.setDuration(500);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                popupRoot.setAlpha(0.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        popupRoot.setAnimation(animation);
        animation.startNow();
    }
}
