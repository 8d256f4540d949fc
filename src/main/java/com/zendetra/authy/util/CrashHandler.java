/*
 * Installs a process-wide uncaught-exception handler. The handler logs the throwable, sends a
 * CRASH analytics event carrying the stack trace, and then forwards to whichever default handler
 * was installed before it. The constructor does all of the setup. Device info is read first
 * because startCrashlytics tags the crash reporter with its anonymous id, and only then is this
 * object registered as the default handler.
 */
package com.zendetra.authy.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.DeviceInfo;
import com.zendetra.authy.models.analytics.events.ErrorEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Default handler captured before this one replaced it; kept so the normal crash path still
     * runs after reporting.
     */
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    private final AnalyticsController analyticsController;
    private final DeviceInfo analyticsDeviceInfo;

    public CrashHandler(@NonNull Context context, @NonNull AnalyticsController analyticsController) {
        this.analyticsController = analyticsController;
        // Must be assigned before init runs, since startCrashlytics reads analyticsDeviceInfo.
        this.analyticsDeviceInfo = DeviceHelper.getAnalyticsDeviceInfo(context);
        init(context);
    }

    private void init(@NonNull Context context) {
        startCrashlytics(context.getApplicationContext());
        // Captured before being replaced. A second CrashHandler would capture the first one and
        // chain to it.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        //Tell the UncaughtExceptionHandler to be the crash handler
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Reports the crash to analytics and then hands it on to the previous default handler.
     *
     * @param t Thread that crashed
     * @param e Exception that caught
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(CrashHandler.class.getSimpleName(), e.getMessage(), e);
        ErrorEvent event = (ErrorEvent) EventFactory.createEvent(EventType.CRASH);
        event.setCrashMessage(android.util.Log.getStackTraceString(e));
        // The event is handed over before delegating, while the process is still alive; whether it
        // is delivered depends on AnalyticsController.
        analyticsController.sendErrorEvent(event);
        // Null when no default handler existed, in which case handling ends after reporting.
        if (defaultUncaughtExceptionHandler != null) {
            //Call original handler
            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    }

    /**
     * Starts Fabric with Crashlytics explicitly enabled and sets the user identifier to the
     * anonymous device id. Any failure is ignored, so the app keeps starting without crash
     * reporting.
     */
    private void startCrashlytics(Context context) {
        try {
            Crashlytics crashlytics = new Crashlytics
                    .Builder()
                    .core(new CrashlyticsCore
                            .Builder()
                            .disabled(false)
                            .build())
                    .build();
            Fabric.with(context, crashlytics);
            CrashlyticsCore.getInstance().setUserIdentifier(analyticsDeviceInfo.getDeviceAnonymousId());
        } catch (Exception e) {
        }
    }
}
