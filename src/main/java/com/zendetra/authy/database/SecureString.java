package com.zendetra.authy.database;

/**
 * A text value stored in a column through SecureStringConverter as its toString() text.
 */
public class SecureString {
    private final String value;

    public SecureString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
