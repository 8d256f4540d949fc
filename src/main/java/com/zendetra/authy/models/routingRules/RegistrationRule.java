/*
 * Routing rule that opens RegistrationActivity only when no user id is saved and MasterApp reports
 * that it is not configured.
 */
package com.zendetra.authy.models.routingRules;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.registration.RegistrationActivity;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.UserIdProvider;

public class RegistrationRule extends RoutingRule {

    private UserIdProvider userIdProvider;

    public RegistrationRule(Context context) {
        super(context);
        userIdProvider = new DefaultUserIdProvider(context);
    }

    @Override
    public boolean isValid() {
        // A saved user id returns false at once, before MasterApp.getInstance is reached.
        if (userIdProvider.isSaved()) {
            return false;
        }

        return !MasterApp.getInstance().isConfigured();
    }

    @Override
    public Intent getIntent() {
        return new Intent(context, RegistrationActivity.class);
    }

}
