// Stand-in for io.fabric (Fabric SDK), not served by Maven Central: a component that Fabric starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    public abstract void onStart(Context context);
}
