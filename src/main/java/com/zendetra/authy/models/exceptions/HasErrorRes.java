package com.zendetra.authy.models.exceptions;

/**
 * An error that carries the string resource of the message to show to the user.
 */
public interface HasErrorRes {
    int getErrorMessageRes();
}
