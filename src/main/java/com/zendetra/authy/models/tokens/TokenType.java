package com.zendetra.authy.models.tokens;

public enum TokenType {
    authenticator,
    authy;

    /**
     * Returns defaultType when value is null or names no constant.
     */
    public static TokenType parse(String value, TokenType defaultType) {
        if (value == null) return defaultType;
        try {
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            return defaultType;
        }
    }
}
