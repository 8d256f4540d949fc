package com.twilio.verification.external;

import java.util.Locale;

/**
 * Channel that delivers the verification code; toString gives the value sent to the service.
 */
public enum Via {
    SMS,
    CALL;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
