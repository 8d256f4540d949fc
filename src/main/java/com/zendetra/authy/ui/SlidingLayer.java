/*
 * Keeps a panel invisible until openLayer makes it visible, shifts it one width to the right and
 * animates it back into place. closeLayer either animates it out to the right or hides it at once.
 * The opened flag makes repeated calls no-ops and lets the end-of-animation callbacks skip their
 * work if the state flipped in the meantime. The listener hears onOpen and onClose when a move
 * starts, and onOpened and onClosed when it finishes.
 */
package com.zendetra.authy.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Panel that slides in from the right over the content beneath it and slides out again.
 */
public class SlidingLayer extends FrameLayout {
    private static final long DURATION_MS = 250;

    public interface OnInteractListener {
        void onOpen();

        void onOpened();

        void onClose();

        void onClosed();
    }

    private OnInteractListener listener;
    private boolean opened;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel starts hidden so it covers nothing before it is first opened.
        setVisibility(View.INVISIBLE);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer() {
        if (opened) return;
        opened = true;
        if (listener != null) listener.onOpen();
        setVisibility(View.VISIBLE);
        // The slide starts one full width off to the right. Before layout the width is 0, so the
        // panel then appears in place without sliding.
        setTranslationX(getWidth());
        animate().translationX(0).setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // onOpened is reported only if the panel is still open. A close during the slide
                // sets opened to false and cancels this animation, which also ends it, so onOpened
                // is not reported after onClose.
                if (opened && listener != null) listener.onOpened();
            }
        });
    }

    public void closeLayer(boolean smooth) {
        if (!opened) return;
        opened = false;
        if (listener != null) listener.onClose();
        // Stops a slide-in that is still running, so the two animations do not fight over
        // translationX.
        animate().cancel();
        if (!smooth) {
            hideLayer();
            return;
        }
        animate().translationX(getWidth()).setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // If the layer was opened again before the slide-out ended, it is not hidden.
                if (!opened) hideLayer();
            }
        });
    }

    /**
     * The last step of both the instant and the animated close: hide the panel, then report
     * onClosed.
     */
    private void hideLayer() {
        setVisibility(View.INVISIBLE);
        if (listener != null) listener.onClosed();
    }
}
