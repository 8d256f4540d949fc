/*
 * Older, encrypted store for AppSettings that can also migrate the app version from the legacy
 * KeyStore. load never throws: missing data gives defaults, and any read or decrypt error gives
 * defaults with the version set to NO_STORED_VERSION. getAppVersion falls back to KeyStore only
 * when the stored version equals that sentinel. When it parses a value there, it saves it into
 * settings, so the next call reads it directly.
 */
package com.zendetra.authy.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zendetra.authy.models.AppSettings;

@Deprecated
public class AppSettingsStorageOLD extends EncryptedStorage<AppSettings> {

    /**
     * Key under which the legacy KeyStore keeps the version as a decimal string.
     */
    private static final String AUTHY_APP_VERSION = "authy_app_version";

    /**
     * Sentinel that getAppVersion compares against to detect an unknown version.
     */
    public static final int NO_STORED_VERSION = -1234;

    private final Context context;

    public AppSettingsStorageOLD(Context context) {
        super(context, AppSettings.class, "com.zendetra.authy.storage.AppSettingsStorage$AppSettings");
        this.context = context;
    }

    @Override
    public AppSettings load() {
        AppSettings settings;
        try {
            settings = super.load();
            if (settings == null) {
                settings = new AppSettings();
            }
        } catch (Exception e) {
            // we must fall back to defaults
            settings = new AppSettings();
            // Setting the sentinel explicitly makes getAppVersion try the KeyStore migration after
            // a failed read.
            settings.setTutorialFinished(false);
            settings.setAppVersion(NO_STORED_VERSION);
        }
        return settings;
    }

    public boolean isTutorialFinished() {
        AppSettings settings = load();
        return settings.isTutorialFinished();
    }

    public void setTutorialFinished(boolean tutorialFinished) {
        AppSettings settings = load();
        settings.setTutorialFinished(tutorialFinished);
        save(settings);
    }

    /**
     * Retrieves the stored app version. If it does not exist, it migrates the version
     * currently stored in the KeyStore.
     *
     * @return the version of the app, or NO_STORED_VERSION if it does not exist.
     */
    public int getAppVersion() {
        AppSettings settings = load();
        int version = settings.getAppVerions();
        // Any value other than the sentinel, including 0, is returned without consulting KeyStore.
        if (settings.getAppVerions() != NO_STORED_VERSION) return version;

        // migrate the version from old KeyStorage
        KeyStore keyStore = KeyStore.getInstance(context);
        String versionString = keyStore.get(AUTHY_APP_VERSION);
        // KeyStore.get passes an empty default for a missing key, so an empty string means there
        // is nothing to migrate.
        if (versionString.length() == 0) return NO_STORED_VERSION;

        try {
            // For example, "123" parses to 123, while a non-numeric string such as "abc" returns
            // the sentinel and leaves the settings unchanged.
            version = Integer.parseInt(versionString);
        } catch (NumberFormatException e) {
            return NO_STORED_VERSION;
        }

        // Saves the migrated value so later calls return it from settings and skip the KeyStore
        // lookup.
        setAppVersion(version);

        return version;
    }

    public void setAppVersion(int version) {
        AppSettings settings = load();
        settings.setAppVersion(version);
        save(settings);
    }

    public void updateAppVersion() {
        setAppVersion(getCurrentVersion());
    }

    private int getCurrentVersion() {
        // Stays 0 if the package lookup fails.
        int version = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
