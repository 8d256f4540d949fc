// Stand-in for io.fabric (Fabric SDK), not served by Maven Central: starts the kits it is given (here
// only the Crashlytics stand-in); there is no Fabric service to talk to.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        singleton = new Fabric();
        return singleton;
    }
}
