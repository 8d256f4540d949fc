package com.twilio.verification.external;

import com.zendetra.commonandroid.external.TwilioException;

/**
 * Error answer of the verification service: its error code (e.g. -106 wrong code, -105
 * verification to restart, -11 rate limited) and its message text.
 */
public class VerificationException extends TwilioException {
    private final String body;

    public VerificationException(String body, int code) {
        super(body, code);
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
