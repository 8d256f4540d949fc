package com.zendetra.commonandroid.internal.util;

public class ValidationUtils {

    /**
     * Throws IllegalArgumentException with the message when the value is null.
     */
    public static void throwIfNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
