// Stand-in for Crashlytics (crash-reporting service, not served by Maven Central): the core kit; reported
// exceptions go to the Android log under the tag "Crashlytics" instead of a crash-reporting server.
package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    private static CrashlyticsCore instance;

    private final boolean disabled;
    private String userIdentifier;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static synchronized CrashlyticsCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return instance;
    }

    @Override
    public void onStart(Context context) {
        synchronized (CrashlyticsCore.class) {
            instance = this;
        }
    }

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public void logException(Throwable throwable) {
        if (!disabled) {
            Log.w("Crashlytics", "Non-fatal exception (user " + userIdentifier + ")", throwable);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
