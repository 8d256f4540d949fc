/*
 * Decrypts the given list of authenticator tokens in place with one password. Any token whose
 * decryption throws is removed from the list, and the method returns whether every token
 * succeeded.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.util.Log;

import java.util.Iterator;
import java.util.List;

public class DecryptTokensTask extends BackgroundTask<Boolean> {
    private String password;
    private List<AuthenticatorToken> authenticatorTokens;

    public DecryptTokensTask(String password, List<AuthenticatorToken> authenticatorTokens, DefaultCallback<Boolean> callback) {
        super(callback);

        this.password = password;
        this.authenticatorTokens = authenticatorTokens;
    }

    @Override
    public Boolean run() throws Exception {
        Log.i("TokensCollection", " executing decryptTokens()");
        boolean failedDecryption = false;

        // An explicit iterator allows failing tokens to be removed during the walk. The list
        // passed in must support removal, and the caller sees it shrink.
        for (Iterator<AuthenticatorToken> iterator = authenticatorTokens.iterator(); iterator.hasNext();) {
            Token authenticatorToken = iterator.next();

            try {
                authenticatorToken.decrypt(password);

                Log.i("TokensCollection", "app decrypted name: " + authenticatorToken.getName() + " id:" + authenticatorToken.getId());
            } catch (Exception e) {
                iterator.remove();

                failedDecryption = true;
            }
        }

        // True only when no token failed, so an empty list gives true.
        return !failedDecryption;
    }
}
