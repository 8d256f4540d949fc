package com.zendetra.onetouch.models.crypto;

/**
 * Nonces for request signing: the current time in milliseconds, made strictly increasing so no
 * two requests of the process share one.
 */
public class NonceProvider {

    private long last;

    public synchronized String getNonce() {
        last = Math.max(System.currentTimeMillis(), last + 1);
        return Long.toString(last);
    }
}
