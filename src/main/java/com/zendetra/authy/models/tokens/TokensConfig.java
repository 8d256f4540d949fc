package com.zendetra.authy.models.tokens;

import android.graphics.Bitmap;

import com.zendetra.authy.models.data.AuthenticatorAssetAccount;

import java.util.List;

/**
 * Store of the authenticator account assets (patterns, issuers, colours, icons) and their version.
 */
public interface TokensConfig {
    List<AuthenticatorAssetAccount> getAccounts();

    int getVersion();

    void setVersion(int version);

    String getAccountType(String name, String issuer);

    Bitmap getCopyIcon(String accountType);

    AuthenticatorAssetAccount getAccount(String accountType);

    void save(List<AuthenticatorAssetAccount> tokens);
}
