// Stand-in for Crashlytics (crash-reporting service, not served by Maven Central): the kit Fabric starts;
// it starts its CrashlyticsCore, which takes the reported exceptions.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public void onStart(Context context) {
        core.onStart(context);
    }

    /** Throws IllegalStateException when Fabric was not started with Crashlytics. */
    public static void logException(Throwable throwable) {
        CrashlyticsCore.getInstance().logException(throwable);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
