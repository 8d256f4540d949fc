/*
 * Fallback routing rule: isValid returns true in every state, and getIntent always opens
 * TokensActivity.
 */
package com.zendetra.authy.models.routingRules;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.TokensActivity;

public class NormalRule extends RoutingRule {

    public NormalRule(Context context) {
        super(context);
    }

    @Override
    public Intent getIntent() {
        return new Intent(context, TokensActivity.class);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
