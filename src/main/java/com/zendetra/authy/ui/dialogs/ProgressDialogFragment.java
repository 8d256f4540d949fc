/*
 * Cancelable spinner dialog that is shown and found under one fixed tag. dismiss retries once
 * after 500 ms if no fragment is found yet, which covers a show call whose fragment transaction
 * has not been committed.
 */
package com.zendetra.authy.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zendetra.authy.R;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = "fragments.dialogs.progressDialogFragment";

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        // The progress layout is inflated without a parent and becomes the dialog's whole content.
        builder.setView(View.inflate(getContext(), R.layout.view_progress, null));
        return builder.create();
    }

    public static void show(FragmentManager fm) {
        new ProgressDialogFragment().show(fm, TAG);
    }

    public static ProgressDialogFragment find(FragmentManager fm) {
        return (ProgressDialogFragment) fm.findFragmentByTag(TAG);
    }

    public static void dismiss(final FragmentManager fm) {
        dismiss(fm, true);
    }

    private static void dismiss(final FragmentManager fm, boolean delayed) {
        ProgressDialogFragment fragment = ProgressDialogFragment.find(fm);
        // The retry passes delayed as false, so if the fragment is still not found there is no
        // further attempt.
        if (fragment != null) fragment.dismiss();
        else if (delayed) new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogFragment.dismiss(fm, false);
            }
        }, 500);
    }
}
