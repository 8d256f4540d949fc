/*
 * Shows and dismisses the app's ProgressDialogFragment through the activity's support fragment
 * manager. show first asks find for an existing one, and setVisibility just routes to show or
 * hide.
 */
package com.zendetra.authy.ui.progress;

import android.support.v4.app.FragmentActivity;

import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.dialogs.ProgressDialogFragment;

/**
 * Shows progress as the app's modal progress dialog (ProgressDialogFragment).
 */
public class MaterialProgressHandler implements ProgressHandler {
    private final FragmentActivity activity;

    public MaterialProgressHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override public void show() {
        // The find check means repeated show calls leave a single dialog instead of stacking them.
        if (ProgressDialogFragment.find(activity.getSupportFragmentManager()) == null) {
            ProgressDialogFragment.show(activity.getSupportFragmentManager());
        }
    }

    @Override public void hide() {
        ProgressDialogFragment.dismiss(activity.getSupportFragmentManager());
    }

    @Override public void setVisibility(boolean visible) {
        if (visible) show(); else hide();
    }
}
