package com.zendetra.authy.models.events;

import com.zendetra.authy.models.data.sync.AuthyToken;

/**
 * Posted when a token fails verification; a null token stands for the master token.
 */
public class HealthCheckFailedEvent extends DataEvent<AuthyToken> {

    public HealthCheckFailedEvent(AuthyToken token) {
        super(token);
    }
}
