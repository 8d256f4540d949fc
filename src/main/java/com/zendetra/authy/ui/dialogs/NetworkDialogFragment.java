/*
 * Wraps a NetworkErrorDialog in a DialogFragment that is shown and found under one fixed tag. The
 * static show methods store the error in the arguments, and onCreateDialog reads it back to build
 * the dialog and attach any dismiss callback. The callback is held only in a field on this
 * instance and is not part of the arguments.
 */
package com.zendetra.authy.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class NetworkDialogFragment extends DialogFragment {

    public static final String TAG = "fragments.dialogs.networkErrorDialog";
    public static final String ERROR = "bundle.error";
    private DialogCallback dialogCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(getActivity());

        // Arguments must have been set through show; a fragment created any other way has no
        // arguments and this line throws. The error round-trips through the Bundle because
        // Throwable is Serializable.
        Throwable error = (Throwable) getArguments().getSerializable(ERROR);
        networkErrorDialog.setMessage(error);
        networkErrorDialog.setDialogCallback(dialogCallback);

        return networkErrorDialog;
    }

    /**
     * Valid only once the dialog exists, because getDialog returns null before onCreateDialog has
     * run.
     */
    public void setMessage(Throwable message) {
        ((NetworkErrorDialog) getDialog()).setMessage(message);
    }

    public static void show(FragmentManager fm, Throwable message) {
        NetworkDialogFragment networkDialogFragment = new NetworkDialogFragment();
        networkDialogFragment.setArguments(getBundle(message));

        networkDialogFragment.show(fm, NetworkDialogFragment.TAG);
    }

    public static void show(FragmentManager fm, Throwable message, DialogCallback closedCallback) {
        NetworkDialogFragment networkDialogFragment = new NetworkDialogFragment();
        // The callback is set before show so that onCreateDialog, which runs as the fragment is
        // shown, can pass it on.
        networkDialogFragment.setDialogCallback(closedCallback);
        networkDialogFragment.setArguments(getBundle(message));

        networkDialogFragment.show(fm, NetworkDialogFragment.TAG);
    }

    private void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    private static Bundle getBundle(Throwable error) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ERROR, error);
        return bundle;
    }

    public static NetworkDialogFragment find(FragmentManager fm) {
        return (NetworkDialogFragment) fm.findFragmentByTag(TAG);
    }

    public static void dismiss(FragmentManager fm) {
        NetworkDialogFragment fragment = NetworkDialogFragment.find(fm);
        // Does nothing when no fragment with the tag is attached.
        if (fragment != null) fragment.dismiss();
    }

    public interface DialogCallback {
        void onDismiss();
    }
}
