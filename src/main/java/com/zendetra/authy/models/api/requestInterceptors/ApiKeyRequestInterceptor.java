/*
 * Adds the device API key and the locale to every Retrofit request as query parameters. It also
 * adds two headers: a session-based request id and the device's first non-loopback IP address.
 * Subclasses call super.intercept first and then append their own parameters on top of these.
 */
package com.zendetra.authy.models.api.requestInterceptors;

import android.content.Context;

import com.zendetra.authy.models.api.AuthyAPI;
import com.zendetra.authy.util.DeviceHelper;
import com.zendetra.authy.util.InetAddressUtils;
import com.zendetra.authy.util.LanguageHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import retrofit.RequestInterceptor;

public class ApiKeyRequestInterceptor implements RequestInterceptor {

    private static final String API_KEY = "api_key";
    private static final String LOCALE = "locale";
    private static final String DEVICE_PRIVATE_IP = "X-Authy-Private-IP";
    private static final String REQUEST_ID = "X-Authy-Request-ID";

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * by the interceptor.
     */
    private final Context context;

    public ApiKeyRequestInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addQueryParam(API_KEY, AuthyAPI.getDeviceApiKey());
        request.addQueryParam(LOCALE, LanguageHelper.getLanguage().toString());
        // The session id from the analytics device info doubles as the request-id header.
        request.addHeader(REQUEST_ID, DeviceHelper.getAnalyticsDeviceInfo(context).getSessionId());
        request.addHeader(DEVICE_PRIVATE_IP, getLocalIpAddress());
    }

    private static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface
                    .getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface
                        .getInetAddresses())) {
                    String ipIinetAddress = inetAddress.getHostAddress();
                    if (!inetAddress.isLoopbackAddress() &&
                            (InetAddressUtils.isIPv4Address(ipIinetAddress) ||
                                    InetAddressUtils.isIPv6Address(ipIinetAddress))) {
                        return ipIinetAddress;
                    }
                }
            }
        } catch (SocketException e) {
            // fall through to the empty address
        }

        return "";

    }


}
