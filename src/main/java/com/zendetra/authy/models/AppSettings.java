/*
 * Gson maps the two fields to the keys appVersion and tutorialFinished. A key missing from the
 * stored JSON keeps the field initializer: NO_STORED_VERSION for the version, false for the
 * tutorial flag.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.storage.AppSettingsStorage;
import com.google.gson.annotations.SerializedName;

/**
 * Settings record of AppSettingsStorage. A new record has no stored app version.
 */
public class AppSettings {
    @SerializedName("appVersion")
    private int appVersion = AppSettingsStorage.NO_STORED_VERSION;
    @SerializedName("tutorialFinished")
    private boolean tutorialFinished;

    public int getAppVerions() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isTutorialFinished() {
        return tutorialFinished;
    }

    public void setTutorialFinished(boolean tutorialFinished) {
        this.tutorialFinished = tutorialFinished;
    }
}
