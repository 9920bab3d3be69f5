package com.milalor.tigostore.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Small animations that draw the eye to a view whose content changed or appeared.
 */
public final class ViewAnimator {
    private static final long DURATION_MILLIS = 300;

    private ViewAnimator() {
    }

    /**
     * A short pulse on a view whose value changed.
     */
    public static void animateUpdate(View view) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(DURATION_MILLIS / 2);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }

    /**
     * Shows a hidden view by fading it in.
     */
    public static void showAnimated(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(DURATION_MILLIS);
        view.startAnimation(fadeIn);
    }
}
