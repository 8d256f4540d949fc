package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.BaseCollection;

/**
 * Selects the authenticator tokens that still have to be backed up: not uploaded, not being
 * uploaded, decrypted (their seed can be encrypted with the backup password) and not marked for
 * deletion.
 */
public class FilterUploadTokens implements BaseCollection.Filter<AuthenticatorToken> {
    @Override
    public boolean include(AuthenticatorToken token) {
        return token.isNotUploaded() && !token.isEncrypted() && !token.isMarkedForDeletion();
    }
}
