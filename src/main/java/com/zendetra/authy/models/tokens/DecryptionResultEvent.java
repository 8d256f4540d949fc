/*
 * Immutable event carrying a decryption outcome that may be true, false or null; readers only ever
 * see a plain boolean.
 */
package com.zendetra.authy.models.tokens;

public class DecryptionResultEvent {
    private final Boolean decryptionSuccessful;

    public DecryptionResultEvent(Boolean decryptionSuccessful) {
        this.decryptionSuccessful = decryptionSuccessful;
    }

    /**
     * A null result counts as a failure.
     */
    public boolean isDecryptionSuccessful() {
        return Boolean.TRUE.equals(decryptionSuccessful);
    }
}
