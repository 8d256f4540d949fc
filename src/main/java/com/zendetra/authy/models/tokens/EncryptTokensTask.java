/*
 * Encrypts each token in the given list with one password and marks it changed. If one encryption
 * throws, the tokens before it stay encrypted and marked changed, and the rest are left as they
 * were.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;

import java.util.List;

public class EncryptTokensTask extends BackgroundTask<Void> {
    private List<AuthenticatorToken> tokens;
    private String password;

    public EncryptTokensTask(String password, List<AuthenticatorToken> encryptedTokens, DefaultCallback<Void> callback) {
        super(callback);

        this.tokens = encryptedTokens;
        this.password = password;
    }

    @Override
    public Void run() throws Exception {
        for (AuthenticatorToken encryptedToken : tokens) {
            encryptedToken.encrypt(password);
            encryptedToken.setChanged();
        }

        return null;
    }
}
