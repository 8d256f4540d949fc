/*
 * Checked exception built either from a message alone or from a message with its underlying cause.
 */
package com.zendetra.authy.models.exceptions;

public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
