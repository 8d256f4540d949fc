/*
 * Checked exception whose text is read only through getErrorMessage, since the Exception
 * constructor receives no message.
 */
package com.zendetra.authy.models.exceptions;

import android.support.annotation.NonNull;

public class PhoneFormattingException extends Exception implements HasErrorMessage{


    private final String message;

    public PhoneFormattingException(@NonNull String message) {
        this.message = message;
    }

    @Override
    public String getErrorMessage() {
        return this.message;
    }
}
