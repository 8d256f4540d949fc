/*
 * Gson fills both fields: getTokens returns null when the answer has no tokens key, and version
 * then reads 0.
 */
package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Versioned configuration of the known authenticator accounts.
 */
public class SyncAuthenticatorResponse {
    @SerializedName("version")
    private int version;

    @SerializedName("tokens")
    private List<AuthenticatorAssetAccount> tokens;

    public int getVersion() {
        return version;
    }

    public List<AuthenticatorAssetAccount> getTokens() {
        return tokens;
    }
}
