/*
 * Shows messages as long toasts with the context given at construction; error and info both route
 * through showMessage, so they display identically.
 */
package com.zendetra.authy.ui;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    private void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void error(String message) {
        this.showMessage(message);
    }

    public void info(String message) {
        this.showMessage(message);
    }
}
