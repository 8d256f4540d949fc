/*
 * Exposes the fixed device API key as a constant through a static getter.
 */
package com.zendetra.authy.models.api;

public class AuthyAPI {
    private static final String API_KEY = "YOUR_DEVICE_API_KEY";

    public static String getDeviceApiKey() {
        return API_KEY;
    }
}
