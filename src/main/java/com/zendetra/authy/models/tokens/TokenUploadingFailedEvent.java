/*
 * Pairs an authenticator token with the exception raised while uploading it, so a listener can
 * tell which token failed and why.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AuthenticatorToken;

public class TokenUploadingFailedEvent {
    private final AuthenticatorToken data;
    private final Exception error;

    public TokenUploadingFailedEvent(AuthenticatorToken data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public AuthenticatorToken getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
