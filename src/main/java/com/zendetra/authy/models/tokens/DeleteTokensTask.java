/*
 * Deletes each given authenticator token on the server for one user, one request at a time. It
 * returns the tokens whose delete call completed without throwing.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;

import java.util.ArrayList;
import java.util.List;

public class DeleteTokensTask extends BackgroundTask<List<AuthenticatorToken>>{
    private String userId;
    private AppsApi appsApi;
    private List<AuthenticatorToken> tokens;

	public DeleteTokensTask(String userId, AppsApi appsApi, List<AuthenticatorToken> tokens, DefaultCallback<List<AuthenticatorToken>> callback) {
        super(callback);

        this.tokens = tokens;
        this.appsApi = appsApi;
        this.userId = userId;
    }

    @Override
    public List<AuthenticatorToken> run() throws Exception {
        List<AuthenticatorToken> deletedTokens = new ArrayList<>();

        // If a call throws, the loop stops and the exception ends the task. Tokens already deleted
        // on the server are then not returned to the caller.
        for (AuthenticatorToken authenticatorToken : this.tokens) {
            appsApi.deleteAuthenticatorToken(userId, authenticatorToken.getId());

            deletedTokens.add(authenticatorToken);
        }

        return deletedTokens;
    }
}
