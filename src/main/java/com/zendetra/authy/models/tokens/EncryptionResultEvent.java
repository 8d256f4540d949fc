/*
 * Immutable event holding whether an encryption succeeded; unlike the decryption event it has no
 * null state.
 */
package com.zendetra.authy.models.tokens;

public class EncryptionResultEvent {
    private final boolean successful;

    public EncryptionResultEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
