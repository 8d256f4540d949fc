package com.zendetra.authy.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the intent from the given context. Outside an activity (a service) a new task is needed.
 */
public class DefaultActivityLauncher implements ActivityLauncher {

    @Override
    public void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
