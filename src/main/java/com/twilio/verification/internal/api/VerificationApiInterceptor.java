/*
 * Adds a User-Agent header to every request passing through this OkHttp interceptor. The header is
 * built from fixed values, the device brand and model, the Android release and the default locale.
 * The device part is computed once in the constructor, and the rest is read again on each request.
 */
package com.twilio.verification.internal.api;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VerificationApiInterceptor implements Interceptor {
    private static String USER_AGENT_FORMAT = "twilio-verification %s rv:%s (%s; Android %s; %s)";
    private String deviceModel;

    public VerificationApiInterceptor(Context context) {
        // For example, with manufacturer "Brand", model "M1" and a phone radio, the result is
        // "Brand M1 Mobile"; without a radio it is just "Brand M1".
        this.deviceModel = isTablet(context) ? getBrandModel() : getBrandModel() + " Mobile";
    }

    private static boolean isTablet(Context context) {
        // A device that reports PHONE_TYPE_NONE, meaning it has no phone radio, is treated as a
        // tablet.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // add appends rather than replaces, so a User-Agent header already on the request stays
        // next to this one.
        Headers modifiedHeaders
                = originalRequest.headers()
                        .newBuilder()
                        .add("User-Agent", getUserAgent())
                        .build();
        Request newRequest = originalRequest.newBuilder().headers(modifiedHeaders).build();

        return chain.proceed(newRequest);
    }

    private String getUserAgent() {
        // The locale is read on every call, so a locale change shows up in later requests, with a
        // value such as "en_US".
        return String.format(USER_AGENT_FORMAT, "1.1.0",
                Integer.toString(22), deviceModel, Build.VERSION.RELEASE,
                Locale.getDefault().toString());
    }

    private String getBrandModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
