/*
 * Keeps authenticator backup settings in KeyStore: a password read and written with secureGet and
 * securePut, and an enabled flag stored as the plain text yes or no. Setting a password also turns
 * backups on. An absent flag reads as disabled, so areBackupsEnabled stays false until
 * setBackupsEnabled or setPassword has run.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.storage.KeyStore;
import com.zendetra.authy.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

@Deprecated
public class GoogleAuthConfig {
    private static final String GOOGLE_AUTH_PASSWORD_KEY = "GoogleAuthPassword";
    private static final String BACKUPS_ENABLED_KEY = "GoogleAuthEnableBackups";

    public static String getPassword() {
        return KeyStore.getInstance().secureGet(GOOGLE_AUTH_PASSWORD_KEY);
    }

    public static void setPassword(String password) {
        KeyStore.getInstance().securePut(GOOGLE_AUTH_PASSWORD_KEY, password);
        setBackupsEnabled(true);
    }

    /**
     * True only while the flag key has never been written; either setBackupsEnabled value ends
     * that.
     */
    public static boolean hasNeverEnabledOrDisabledBackups() {
        return !KeyStore.getInstance().contains(BACKUPS_ENABLED_KEY);
    }

    public static boolean areBackupsEnabled() {
        if(hasNeverEnabledOrDisabledBackups()) {
            return false;
        }
        // Any stored value other than yes, including no, counts as disabled.
        return KeyStore.getInstance().get(BACKUPS_ENABLED_KEY).equals("yes");
    }

    public static void setBackupsEnabled(boolean enabled) {
        if(enabled) {
            Logger.log("Enabling backups");
            KeyStore.getInstance().put(BACKUPS_ENABLED_KEY, "yes");
        } else {
            Logger.log("Disabling backups");
            KeyStore.getInstance().put(BACKUPS_ENABLED_KEY, "no");
        }
    }

    public static boolean isConfigured() {
        String pass = getPassword();
        // Null and empty passwords both count as not configured.
        return pass != null && pass.length() > 0;
    }

    public static ArrayList<GoogleAuthApp> loadGoogleAppsFromConfig(Context ctx) {
        LinkedHashMap<String, App> map = App.loadAppsFromConfig(ctx);
        ArrayList<App> values = new ArrayList<App>(map.values());
        // Sorting happens before filtering, so the returned list keeps App's natural order, and
        // apps of other types are skipped.
        Collections.sort(values);

        ArrayList<GoogleAuthApp> googleApps = new ArrayList<GoogleAuthApp>();
        for(App app : values) {
            if(app instanceof GoogleAuthApp) {
                googleApps.add((GoogleAuthApp)app);
            }
        }
        return googleApps;
    }
}
