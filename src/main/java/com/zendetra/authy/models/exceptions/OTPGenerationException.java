/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.zendetra.authy.models.exceptions;

public class OTPGenerationException extends Exception {

    public OTPGenerationException(String message) {
        super(message);
    }
}
