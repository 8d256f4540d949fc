package com.zendetra.authy.util;

/**
 * Debug log lines of the app, written through Log. Arguments, if any, fill the message as a
 * String.format pattern; a message without arguments is logged as is.
 */
public class Logger {

    public static void log(String message, Object... args) {
        if (args == null || args.length == 0) {
            Log.d(message);
        } else {
            Log.d(message, args);
        }
    }
}
