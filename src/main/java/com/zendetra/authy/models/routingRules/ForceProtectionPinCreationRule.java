/*
 * Routing rule that sends the user to ChangePinActivity's forced PIN creation when LockManager
 * enforces a protection PIN that is not yet configured. A TokensActivity intent is handed along to
 * that screen.
 */
package com.zendetra.authy.models.routingRules;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.ChangePinActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.LockManager;

public class ForceProtectionPinCreationRule extends RoutingRule {

    private final LockManager lockManager;

    public ForceProtectionPinCreationRule(Context context, LockManager lockManager) {
        super(context);
        this.lockManager = lockManager;
    }

    @Override
    public boolean isValid() {
        // Both parts are required: once a PIN is configured, or enforcement is off, this rule no
        // longer applies.
        return lockManager.enforceProtectionPin() && !lockManager.isConfigured();
    }

    @Override
    public Intent getIntent() {
        return ChangePinActivity.getForcePinCreationIntent(context,
                new Intent(context, TokensActivity.class));
    }
}
