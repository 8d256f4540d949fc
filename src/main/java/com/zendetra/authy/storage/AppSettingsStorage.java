/*
 * Keeps AppSettings as JSON under a fixed storage key and exposes the stored app version. Every
 * getter and setter reloads the settings first, so setAppVersion rewrites the whole object with
 * only the version changed. updateAppVersion stores the installed package's versionCode.
 */
package com.zendetra.authy.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zendetra.authy.models.AppSettings;
import com.google.gson.reflect.TypeToken;

public class AppSettingsStorage extends JsonSerializerStorage<AppSettings> {

    public static final int NO_STORED_VERSION = -1234;

    private final Context context;

    public AppSettingsStorage(Context context) {
        // The anonymous TypeToken subclass keeps the full generic type available at runtime for
        // JSON parsing.
        super(context, new TypeToken<AppSettings>() {}, "authy.storage.appSettingsV2");
        this.context = context;
    }

    @Override
    public AppSettings load() {
        AppSettings settings = super.load();
        // Missing data yields fresh defaults, so load never returns null to its callers.
        if (settings == null) {
            settings = new AppSettings();
        }
        return settings;
    }

    public int getAppVersion() {
        AppSettings settings = load();
        return settings.getAppVerions();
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
        // Stays 0 if the package lookup fails, and updateAppVersion then saves that 0.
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
