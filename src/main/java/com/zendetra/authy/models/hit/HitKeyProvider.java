package com.zendetra.authy.models.hit;

import com.zendetra.authy.util.CryptoHelper;

/**
 * Holds the SHA-256 of the password set by the user and checks entered passwords against it.
 */
public class HitKeyProvider {
    private String passwordHash;

    public void setPassword(String password) {
        passwordHash = CryptoHelper.generateSHA256(password);
    }

    public boolean isPasswordValid(String password) {
        return passwordHash != null && passwordHash.equals(CryptoHelper.generateSHA256(password));
    }
}
