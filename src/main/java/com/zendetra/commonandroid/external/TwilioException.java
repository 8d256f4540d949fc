package com.zendetra.commonandroid.external;

/**
 * Failure of the SDK's storage and crypto, with a code: -1 key store, -5 storage, -8 encryption,
 * -11 rate limited.
 */
public class TwilioException extends RuntimeException {

    private final int code;

    public TwilioException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public TwilioException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
