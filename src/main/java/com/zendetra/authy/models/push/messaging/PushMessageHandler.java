package com.zendetra.authy.models.push.messaging;

import android.os.Bundle;

/**
 * Handles the push payloads it matches.
 */
public interface PushMessageHandler {
    boolean matches(Bundle data);

    void execute(Bundle data);
}
