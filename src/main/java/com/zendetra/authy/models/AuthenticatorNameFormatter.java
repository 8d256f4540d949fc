package com.zendetra.authy.models;

import android.util.Pair;

import com.zendetra.authy.models.tokens.Token;

/**
 * Splits a token name of the otpauth form "Issuer:account" into (issuer, account). A name without
 * ':' gives ("", name), so callers show the whole name.
 */
public class AuthenticatorNameFormatter {

    private AuthenticatorNameFormatter() {
    }

    public static Pair<String, String> format(Token token) {
        String name = token.getName() == null ? "" : token.getName();
        int separator = name.indexOf(':');
        if (separator < 0) {
            return new Pair<>("", name);
        }
        String issuer = name.substring(0, separator).trim();
        String account = name.substring(separator + 1).trim();
        // "Issuer:" alone keeps the issuer as the name
        return account.isEmpty() ? new Pair<>("", issuer) : new Pair<>(issuer, account);
    }
}
