package com.zendetra.authy.models.routingRules;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.UpdateRequiredActivity;
import com.zendetra.authy.storage.AppSettingsStorage;

/**
 * Sends the user to the update screen while the stored app version is older than the running one
 * (a first start has no stored version, so it passes once through the update screen too).
 */
public class UpdateAppRule extends RoutingRule {
    private final AppSettingsStorage appSettingsStorage;
    private final int currentVersion;

    public UpdateAppRule(Context context, AppSettingsStorage appSettingsStorage, int currentVersion) {
        super(context);
        this.appSettingsStorage = appSettingsStorage;
        this.currentVersion = currentVersion;
    }

    @Override
    public boolean isValid() {
        return appSettingsStorage.getAppVersion() < currentVersion;
    }

    @Override
    public Intent getIntent() {
        return new Intent(context, UpdateRequiredActivity.class);
    }
}
