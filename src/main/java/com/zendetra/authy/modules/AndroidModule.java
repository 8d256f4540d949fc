/*
 * Supplies the application context and the fingerprint, notification and permission helpers to the
 * object graph, each as a singleton. The two helpers that need a context receive the graph's
 * Context binding, which is the context held here.
 */
package com.zendetra.authy.modules;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.zendetra.authy.models.fingerprint.DefaultFingerprintHelper;
import com.zendetra.authy.models.fingerprint.FingerprintHelper;
import com.zendetra.authy.util.NotificationHelper;
import com.zendetra.authy.util.PermissionsHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The host's parts: the application context and the device helpers that no other module binds.
 */
@Module(
        library = true
)
public class AndroidModule {

    private final Context context;

    public AndroidModule(Context context) {
        // Only the application context is kept, so the module never holds the context of an
        // activity passed in.
        this.context = context.getApplicationContext();
    }

    @Provides @Singleton
    public Context providesContext() {
        return context;
    }

    @Provides @Singleton
    public FingerprintHelper providesFingerprintHelper(Context context) {
        // FingerprintManagerCompat.from wraps the platform fingerprint service for this context.
        return new DefaultFingerprintHelper(FingerprintManagerCompat.from(context));
    }

    @Provides @Singleton
    public NotificationHelper providesNotificationHelper(Context context) {
        return new NotificationHelper(context);
    }

    @Provides @Singleton
    public PermissionsHelper providesPermissionsHelper() {
        return new PermissionsHelper();
    }
}
