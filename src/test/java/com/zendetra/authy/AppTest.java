package com.zendetra.authy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetra.authy.activities.InitializationActivity;
import com.zendetra.authy.activities.PinActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.UpdateRequiredActivity;
import com.zendetra.authy.models.AuthyDataProvider;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.LockStorage;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.models.tasks.AuthySyncTask;
import com.zendetra.authy.services.OneTouchRegistrationService;
import com.zendetra.authy.services.TokensSyncService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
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
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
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
        // Work a previous test left running may have rebuilt these on that test's application (and its stored data).
        for (String name : new String[]{"com.zendetra.authy.models.MasterApp", "com.zendetra.authy.storage.KeyStore"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife drops a click until the main looper re-enables clicks; a test that ended first leaves them off.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    @After
    public void endProcess() throws Exception {
        try {
            settle(); // what the test started would otherwise land in the next test's data
        } catch (AssertionError stillRunning) {
            // work that runs for minutes (polling) ends with the process
        }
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

    /** Waits for the background tasks queued so far (the app's serial task queue) to finish, and for no other thread to run the app's work for a while. */
    protected static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        int[] quiet = {0};
        waitUntil("background work", () -> done.getCount() == 0 && (busyElsewhere() ? (quiet[0] = 0) : ++quiet[0]) >= 5);
    }

    private static boolean busyElsewhere() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(thread.getValue());
            if (thread.getKey() != Thread.currentThread()
                    && (stack.contains("com.zendetra.") || stack.contains("rx.internal.schedulers.ScheduledAction.run"))) {
                return true;
            }
        }
        return false;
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

    /** A server device {user id, device id, seed} as registration leaves it on this install, with the PIN "1234". */
    protected static void registeredWithPin(String[] device) {
        Context app = RuntimeEnvironment.getApplication();
        MasterApp.getInstance(new AuthyDataProvider.Factory().create("AuthyAppData", Integer.parseInt(device[1]), device[2]));
        new DefaultUserIdProvider(app).saveId(Integer.parseInt(device[0]));
        new LockManager(app, new LockStorage(app), 4).setPin("1234");
    }

    /** A device registration left registered, whose PIN "1234" the user just typed. */
    protected static void registeredAndUnlocked(String[] device) {
        registeredWithPin(device);
        ((EditText) launch(PinActivity.class).findViewById(R.id.pinHidden)).setText("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        AuthySyncTask.lastExecutionDate = new Date(0);
    }

    /** {user id, device id, seed} of a server device registered and unlocked on this install. */
    protected static String[] registeredAndUnlocked() {
        String[] device = ApiServer.registeredDevice("1", "5551234567");
        registeredAndUnlocked(device);
        return device;
    }

    /** The main screen, whose sync brought the user's server token in and registered its OneTouch key. */
    protected static TokensActivity syncedWithOneTouch() {
        TokensActivity tokens = launch(TokensActivity.class);
        runStartedService(TokensSyncService.class);
        runStartedService(OneTouchRegistrationService.class);
        waitUntil("OneTouch account", () -> new OneTouchAccountCollection().size() == 1);
        return tokens;
    }

    /** The main screen, reached from the launcher as the app routes a registered install, after the user typed the PIN it asks for. */
    protected static TokensActivity unlockedFromLauncher() {
        launch(InitializationActivity.class);
        follow(UpdateRequiredActivity.class);
        follow(InitializationActivity.class);
        ActivityController<TokensActivity> tokens = Robolectric.buildActivity(TokensActivity.class, nextScreen()).setup();
        PinActivity lock = follow(PinActivity.class);
        ((EditText) lock.findViewById(R.id.pinHidden)).setText("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(lock.isFinishing());
        tokens.pause().resume();
        return tokens.get();
    }

    /** Runs the service of the given class the app started last, as Android would. */
    protected static void runStartedService(Class<? extends Service> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        Robolectric.buildService(type, found[0]).create().startCommand(0, 1);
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
