package com.zendetra.authy.util;

import android.app.Activity;
import android.util.Patterns;

import com.zendetra.authy.R;

public class EmailHelper {

    /**
     * Shows a failure dialog and returns false when the address is not a valid email.
     */
    public static boolean validateEmail(Activity activity, String email) {
        if (isValidEmail(email)) {
            return true;
        }
        ActivityHelper.showFailureDialog(activity.getString(R.string.failure_dialog_title),
                activity.getString(R.string.failure_dialog_valid_email), activity);
        return false;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
