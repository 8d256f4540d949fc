/*
 * Checked exception that pairs a message with the exception that caused it.
 */
package com.zendetra.authy.models.exceptions;

public class UpdateException extends Exception {

    public UpdateException(String message, Exception cause) {
        super(message, cause);
    }
}
