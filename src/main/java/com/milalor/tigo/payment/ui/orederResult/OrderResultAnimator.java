/*
 * Sets the root view fully transparent each time, then animates its alpha to opaque over 400
 * milliseconds.
 */
package com.milalor.tigo.payment.ui.orederResult;

import android.view.View;

/**
 * Fades the order result in.
 */
public class OrderResultAnimator {
    private final View root;

    public OrderResultAnimator(View root) {
        this.root = root;
    }

    public void start() {
        root.setAlpha(0f);
        root.animate().alpha(1f).setDuration(400).start();
    }
}
