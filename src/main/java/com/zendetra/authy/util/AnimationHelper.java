package com.zendetra.authy.util;

import android.support.v7.widget.AppCompatTextView;
import android.view.animation.AlphaAnimation;

public class AnimationHelper {

    private static final long ALPHA_DURATION_MILLIS = 300;

    /**
     * Fades the view from one alpha to the other (0 transparent .. 1 opaque) and keeps the end
     * state.
     */
    public static void alphaAnimation(AppCompatTextView view, int from, int to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ALPHA_DURATION_MILLIS);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
