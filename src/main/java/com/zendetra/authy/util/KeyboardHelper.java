/*
 * Shows or hides the soft keyboard through InputMethodManager. openKeyboard delays the focus
 * request and the display by a fixed time. The two hideKeyboard versions take the window token
 * either from the activity's focused view or from a view passed in.
 */
package com.zendetra.authy.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardHelper {

    private static final long DELAY_MILLIS = 250L;

    public static void openKeyboard(final Context context, final View view) {
        if (context == null || view == null) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so the caller's thread must have
        // one. The runnable runs on that thread after DELAY_MILLIS (250 ms).
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Focus is requested first because showSoftInput acts for the view that holds
                // focus. SHOW_IMPLICIT marks the request as not one the user explicitly asked for.
                view.requestFocus();
                final InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                // Goes through the app's Log.d(String), which uses the fixed "DEBUG" tag.
                Log.d("focus requested for " + view);
            }
        }, DELAY_MILLIS);
    }

    public static void hideKeyboard(Activity activity){

        if (activity == null) {
            return;
        }

        View currentFocus = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide from, so the call returns quietly.
        if (currentFocus == null) {
            return;
        }
        InputMethodManager inp = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inp != null) {
            inp.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hide softkeyboard present if any
     * @param view the view to attach the :) windowToken
     * @param activity activity to get the context to get the service INPUT_METHOD_SERVICE
     */
    public static void hideKeyboard(View view, Activity activity) {
        // Unlike the one-argument version, nothing is null-checked here, so view and activity must
        // be non-null. Flag 0 hides the keyboard however it was shown, where HIDE_NOT_ALWAYS would
        // leave a forced keyboard open.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
