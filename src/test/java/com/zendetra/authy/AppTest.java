package com.zendetra.authy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import keystore.AndroidKeyStoreProvider;

/**
 * Runs the app in its host as a device would: the Authy application (made by Robolectric from the
 * manifest), the Android keystore stand-in, a device id, and the API replacement server on the loopback port
 * that the build reserves (authy.api.url points the app at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static ApiServer server;

    /** Process-wide singletons that a new process would start without. */
    private static final String[][] SINGLETONS = {
            {"com.zendetra.authy.models.MasterApp", "instance"},
            {"com.zendetra.authy.models.api.ApiContainer", "instance"},
            {"com.zendetra.authy.models.api.ssl.HttpClientHelper", "instance"},
            {"com.zendetra.authy.models.events.EventBus", "instance"},
            {"com.zendetra.authy.models.tokens.TokensConfigOld", "instance"},
            {"com.zendetra.authy.models.analytics.AnalyticsControllerImpl", "instance"},
            {"com.zendetra.authy.storage.KeyStore", "instance"},
            {"com.zendetra.authy.models.badges.BadgesManager", "INSTANCE"},
    };

    @Before
    public void startHost() throws Exception {
        AndroidKeyStoreProvider.install();
        // Every device has an ANDROID_ID; Robolectric leaves it unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5ec0de71ce1d0a11");
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("api.port"));
        }
        ApiServer.reset();
    }

    @After
    public void endProcess() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Runs what the main thread has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks and server calls finish until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the app starts, waiting for background work to start it. */
    protected static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitUntil("a started activity", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the screen the app starts next, which must be of the given class. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextScreen();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " but the app started " + intent.getComponent().getClassName());
        }
        return launch(type, intent);
    }

    /** The visible texts of a screen, in layout order, one per line. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
