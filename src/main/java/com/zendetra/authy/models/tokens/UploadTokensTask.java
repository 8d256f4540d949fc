/*
 * Uploads a list of authenticator tokens one by one in the background and returns how many
 * succeeded. For each token it marks the token as uploading, posts an event on the event bus,
 * sends the token's fields to the API, then marks it uploaded or not uploaded and posts the
 * matching event.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.util.Log;
import com.squareup.otto.Bus;

import java.util.List;

public class UploadTokensTask extends BackgroundTask<Integer> {

    private List<AuthenticatorToken> tokens;
    private String userId;
    private AppsApi appsApi;
    private PasswordTimestampProvider passwordTimeStampProvider;
    private Bus bus;

    public UploadTokensTask(Bus bus, List<AuthenticatorToken> tokens, String userId, AppsApi appsApi,
                            PasswordTimestampProvider passwordTimestampProvider, DefaultCallback<Integer> callback) {
        super(callback);
        this.passwordTimeStampProvider = passwordTimestampProvider;
        this.tokens = tokens;
        this.appsApi = appsApi;
        this.userId = userId;
        this.bus = bus;
    }

    @Override
    public Integer run() throws Exception {
        int uploadedTokens = 0;

        Log.i("TokensCollection", "Uploading Tokens");

        for (AuthenticatorToken token : tokens) {

            token.setUploading();
            bus.post(new TokenUploadingEvent());
            // Failures are caught per token, so one error does not stop the rest; a non-numeric id
            // makes parseInt throw inside this block and counts as a failed upload.
            try {
                appsApi.updateAuthenticatorToken(userId, token.getName(), Integer.parseInt(token.getId()),
                        token.getAccountType(), token.getEncryptedSecret(), token.getSalt(), passwordTimeStampProvider.getPasswordTimestamp(),
                        token.getOriginalName(), token.getDigits());
                token.setUploaded();
                uploadedTokens++;
                bus.post(new TokenUploadedEvent());
            } catch (Exception e) {
                token.setNotUploaded();
                bus.post(new TokenUploadingFailedEvent(token, e));

                Log.e(TokensCollection.class.getSimpleName(), "Exception while uploading tokens", e);
            }
        }
        // Example: three tokens with one failure return 2.
        return Integer.valueOf(uploadedTokens);
    }
}
