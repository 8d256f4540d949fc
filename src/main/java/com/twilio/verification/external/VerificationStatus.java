package com.twilio.verification.external;

import java.io.Serializable;

/**
 * One step of a verification: STARTED when the code was sent, SUCCESS with the verification
 * token once the code checked out, ERROR with the failure.
 */
public class VerificationStatus implements Serializable {
    public enum State {
        STARTED,
        AWAITING_VERIFICATION,
        SUCCESS,
        ERROR
    }

    private final State state;
    private final String verificationToken;
    private final Throwable verificationException;

    public VerificationStatus(State state, String verificationToken, Throwable verificationException) {
        this.state = state;
        this.verificationToken = verificationToken;
        this.verificationException = verificationException;
    }

    public State getState() {
        return state;
    }

    public String getVerificationToken() {
        return verificationToken;
    }

    public Throwable getVerificationException() {
        return verificationException;
    }
}
