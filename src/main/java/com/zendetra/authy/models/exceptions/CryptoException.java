/*
 * Wraps a cryptographic failure in a message, keeping the original exception as its cause.
 */
package com.zendetra.authy.models.exceptions;

public class CryptoException extends Exception {

    public CryptoException(String message, Exception cause) {
        super(message, cause);
    }
}
