/*
 * Checked exception for an HTTP error reply; it keeps the status code and the server's message
 * apart, while the Throwable message combines them.
 */
package com.zendetra.authy.models.exceptions;

public class ServerErrorException extends Exception implements HasErrorMessage {

    private static final long serialVersionUID = -6912440080111280126L;
    private final String errorMessage;
    private final int code;


    public ServerErrorException(String url, int code, String errorMessage) {
        // For code 404, message m and URL u, the text is "[404]m", then a newline, a space and u.
        super("[" + code + "]" + errorMessage + "\n " + url);
        this.errorMessage = errorMessage;
        this.code = code;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getCode() {
        return code;
    }

    /**
     * True for status 401 (unauthorized) only; other codes give false.
     */
    public boolean isAuthenticationError() {
        return code == 401;
    }
}
