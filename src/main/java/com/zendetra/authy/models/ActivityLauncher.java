package com.zendetra.authy.models;

import android.content.Context;
import android.content.Intent;

/**
 * Starts activities, so callers can swap how screens are opened.
 */
public interface ActivityLauncher {
    void start(Context context, Intent intent);
}
