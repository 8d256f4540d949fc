package com.zendetra.authy.ui.progress;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.zendetra.authy.ui.ProgressHandler;

public class ProgressHandlerFactory {
    private ProgressHandlerFactory() {
    }

    /**
     * A dialog fragment where the activity can hold one, else a spinner over the plain activity.
     */
    public static ProgressHandler getDefault(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return new MaterialProgressHandler((FragmentActivity) activity);
        }
        return new IndeterminateProgressBar(activity);
    }
}
