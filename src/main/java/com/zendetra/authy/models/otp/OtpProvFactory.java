package com.zendetra.authy.models.otp;

import android.content.Context;

/**
 * Code generators for the token kinds that compute TOTP codes from a Base32 secret.
 */
public class OtpProvFactory {
    /**
     * Step of the authenticator (RFC 6238) codes, in seconds.
     */
    public static final int AUTHENTICATOR_STEP_SECONDS = 30;

    private OtpProvFactory() {
    }

    public static OtpProv getAuthenticatorProvider(Context context) {
        return new OtpProv(AUTHENTICATOR_STEP_SECONDS);
    }
}
