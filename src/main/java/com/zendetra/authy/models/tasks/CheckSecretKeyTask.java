/*
 * Health check over the stored secrets. It verifies each Authy token, and then the master token,
 * posting a HealthCheckFailedEvent for each that fails. A null token in the event stands for the
 * master token. An exception from any verify leaves run at once, so no later tokens are checked.
 */
package com.zendetra.authy.models.tasks;

import android.content.Context;

import com.zendetra.authy.models.MasterTokenChecker;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.events.HealthCheckFailedEvent;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.squareup.otto.Bus;

public class CheckSecretKeyTask extends BackgroundTask<Void> {
    private TokensCollection tokensCollection;
    private Bus bus;
    private MasterTokenChecker masterTokenChecker;
    private boolean forceCheck;

    public CheckSecretKeyTask(DefaultCallback<Void> callback, Context context,
                              TokensCollection tokensCollection, Bus bus, boolean forceCheck) {
        super(callback);
        this.tokensCollection = tokensCollection;
        this.bus = bus;
        this.forceCheck = forceCheck;
        this.masterTokenChecker = new MasterTokenChecker(context);
    }
    /**
     * This constructor passes forceCheck as true, so every Authy token is verified.
     */
    public CheckSecretKeyTask(DefaultCallback<Void> callback, Context context,
                              TokensCollection tokensCollection, Bus bus) {
        this(callback, context, tokensCollection, bus, true);
    }

    @Override
    public Void run() throws Exception {
        for (AuthyToken token : tokensCollection.getAuthyTokens()) {
            // forceCheck overrides the token's own shouldVerify.
            if (token.shouldVerify() || forceCheck) {
                boolean verified = token.verify();
                if (!verified) {
                    bus.post(new HealthCheckFailedEvent(token));
                }
            }
        }

        // The master token depends only on its own shouldVerify; forceCheck has no effect on it.
        if (masterTokenChecker.shouldVerify()) {
            boolean verified = masterTokenChecker.verify();
            if (!verified) {
                bus.post(new HealthCheckFailedEvent(null));
            }
        }
        return null;
    }
}
