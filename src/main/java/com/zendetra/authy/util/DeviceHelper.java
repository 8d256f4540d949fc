/*
 * Supplies device identity for analytics and HTTP: persistent anonymous and session ids kept in
 * default SharedPreferences, a prefixed ANDROID_ID, and a user agent. The anonymous id is created
 * once and then reused. The session id is reused until resetSessionId removes it; the next
 * getAnalyticsDeviceInfo call then generates a new UUID. A device without a telephony radio counts
 * as a tablet for both the analytics device type and the user agent.
 */
package com.zendetra.authy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zendetra.authy.models.analytics.DeviceInfo;

import java.util.UUID;

public class DeviceHelper {
    private static final String ANONYMOUS_ID = "anonymousId";
    private static final String SESSION_ID = "sessionId";

    /**
     * Adds a fixed prefix to the Settings.Secure ANDROID_ID. If that setting is null, the result
     * ends in the text "null".
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return "catech::" + deviceId;
    }

    public static DeviceInfo getAnalyticsDeviceInfo(Context context) {
        String deviceAnonymousId = getAnonymousId(context);
        String deviceSessionId = getSessionId(context);
        boolean isTablet = isTablet(context);
        String deviceType = isTablet ? "android_tablet" : "android";
        return new DeviceInfo(deviceAnonymousId, deviceSessionId, deviceType);
    }

    private static boolean isTablet(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Phone type NONE, which devices without a cellular radio report, is treated as a tablet.
        return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    public static String getUserAgent(Context context) {
        String defaultUserAgent = System.getProperty("http.agent");
        boolean isTablet = isTablet(context);
        // Tablets keep the system http.agent unchanged, and other devices get " Mobile" appended.
        // A null property yields "null Mobile".
        String userAgent = isTablet ? defaultUserAgent : (defaultUserAgent + " Mobile");
        return userAgent;
    }

    private static String getSessionId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored empty string is treated as missing, so a new UUID is generated and saved.
        String sessionId = preferences.getString(SESSION_ID, "");
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        sessionId = UUID.randomUUID().toString();
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // value, so an immediate second call returns the same id.
        preferences.edit().putString(SESSION_ID, sessionId).apply();
        return sessionId;
    }

    public static void resetSessionId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Removing the key rather than overwriting it makes the next getSessionId call create a
        // fresh UUID.
        preferences.edit().remove(SESSION_ID).apply();
    }

    /**
     * Same get-or-create pattern as getSessionId, but nothing in this class clears this id, so it
     * persists across sessions.
     */
    private static String getAnonymousId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String anonymousId = preferences.getString(ANONYMOUS_ID, "");
        if (!TextUtils.isEmpty(anonymousId)) {
            return anonymousId;
        }
        anonymousId = UUID.randomUUID().toString();
        preferences.edit().putString(ANONYMOUS_ID, anonymousId).apply();
        return anonymousId;
    }
}
