/*
 * Static logging facade with v, d, i, w and e overloads that take either a tag string or a Class
 * whose simple name becomes the tag. Every overload ends in log, or in the three-argument e, and
 * both have empty bodies, so nothing is written. logException is the only path with an effect: it
 * forwards the throwable to Crashlytics.
 */
package com.zendetra.authy.util;

import com.crashlytics.android.Crashlytics;

public class Log
{
    public static void logException(Throwable t) {
        logExceptionInCrashlytics(t);
    }

    public static void v(String tag, String msg)
    {
        log(android.util.Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg)
    {
        log(android.util.Log.DEBUG, tag, msg);
    }

    /**
     * Uses the fixed tag "DEBUG".
     */
    public static void d(String message)
    {
        d("DEBUG", message);
    }

    public static void d(String format, Object... args)
    {
        // String.format runs before the message is forwarded, so a format that does not match its
        // arguments throws IllegalFormatException here.
        d("DEBUG", String.format(format, args));
    }

    public static void i(String tag, String msg)
    {
        log(android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg)
    {
        log(android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg)
    {
        log(android.util.Log.ERROR, tag, msg);
    }

    public static void v(Class clase, String msg)
    {
        // The Class overloads use getSimpleName, so Log.v(IntentHelper.class, msg) is tagged
        // "IntentHelper". A null class throws NullPointerException.
        log(android.util.Log.VERBOSE, clase.getSimpleName(), msg);
    }

    public static void d(Class clase, String msg)
    {
        log(android.util.Log.DEBUG, clase.getSimpleName(), msg);
    }

    public static void i(Class clase, String msg)
    {
        log(android.util.Log.INFO, clase.getSimpleName(), msg);
    }

    public static void w(Class clase, String msg)
    {
        log(android.util.Log.WARN, clase.getSimpleName(), msg);
    }

    public static void e(Class clase, String msg)
    {
        log(android.util.Log.ERROR, clase.getSimpleName(), msg);
    }

    public static void e(Class clase, String msg, Throwable t)
    {
        e(clase.getSimpleName(), msg, t);
    }

    private static void logExceptionInCrashlytics(Throwable t) {
        try {
            // Any exception thrown by Crashlytics is swallowed, so reporting an exception never
            // throws back into the caller.
            Crashlytics.logException(t);
        } catch (Exception e) {
            //Can't log, don't want to break anything, dismiss
        }
    }

    // Logging output is disabled in this build
    public static void e(String tag, String msg, Throwable t)
    {
    }

    /**
     * Every level method arrives here with an android.util.Log priority constant. Because the body
     * is empty, the level, tag and message are all ignored.
     */
    public static void log(int level, String tag, String msg)
    {
    }
}
