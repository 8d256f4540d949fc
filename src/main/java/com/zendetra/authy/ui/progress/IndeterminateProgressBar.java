/*
 * Creates a ProgressBar only on the first show and adds it, centred, on top of the activity's
 * content frame. Every later call just switches that one view between VISIBLE and GONE.
 */
package com.zendetra.authy.ui.progress;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zendetra.authy.ui.ProgressHandler;

/**
 * Shows progress as a spinner laid over the activity's content, without blocking it.
 */
public class IndeterminateProgressBar implements ProgressHandler {
    private final Activity activity;
    /**
     * This stays null until the spinner is first shown.
     */
    private ProgressBar progressBar;

    public IndeterminateProgressBar(Activity activity) {
        this.activity = activity;
    }

    @Override public void show() {
        setVisibility(true);
    }

    @Override public void hide() {
        setVisibility(false);
    }

    @Override public void setVisibility(boolean visible) {
        if (progressBar == null) {
            // Hiding before anything was shown does nothing, so no view is added only to be
            // hidden.
            if (!visible) return;
            progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            // android.R.id.content is the frame holding the activity's layout. A child added to it
            // last is drawn over that layout, and the FrameLayout gravity centres it.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The view stays attached while GONE and is reused by the next show.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
