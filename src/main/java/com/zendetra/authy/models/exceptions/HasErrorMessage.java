package com.zendetra.authy.models.exceptions;

/**
 * An error that carries a message to show to the user.
 */
public interface HasErrorMessage {
    String getErrorMessage();
}
