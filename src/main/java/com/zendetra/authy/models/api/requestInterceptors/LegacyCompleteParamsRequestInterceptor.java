/*
 * Older deprecated interceptor that sends three consecutive OTPs, the API key and the locale, all
 * as query parameters. Unlike ApiKeyRequestInterceptor, it adds no request-id or private-IP
 * headers, and it sends no device id.
 */
package com.zendetra.authy.models.api.requestInterceptors;

import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.api.AuthyAPI;
import com.zendetra.authy.util.LanguageHelper;

import java.util.ArrayList;

import retrofit.RequestInterceptor;

@Deprecated()
public class LegacyCompleteParamsRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        MasterApp instance = MasterApp.getInstance();

        // At least three codes must come back, because positions 0, 1 and 2 are read without a
        // size check.
        ArrayList<String> otps = instance.getConsecutiveAppOTPs(3);
        String otp1     = otps.get(0);
        String otp2     = otps.get(1);
        String otp3     = otps.get(2);
        String apiKey   = AuthyAPI.getDeviceApiKey();

        request.addQueryParam("otp1", otp1);
        request.addQueryParam("otp2", otp2);
        request.addQueryParam("otp3", otp3);
        request.addQueryParam("api_key", apiKey);
        request.addQueryParam("locale", LanguageHelper.getLanguage().toString());
    }

}
