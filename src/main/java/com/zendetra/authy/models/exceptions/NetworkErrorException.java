package com.zendetra.authy.models.exceptions;

/**
 * The request never reached the server (no connection, timeout).
 */
public class NetworkErrorException extends Exception {

    public NetworkErrorException() {
        super("Network error");
    }
}
