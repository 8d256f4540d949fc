/*
 * Unit tests for storage and startup rules. They check that routing picks the first rule that
 * passes, that JSON storage round-trips data, that storage update tasks run once and are retried
 * when they fail, that the V36 update moves the app version out of the KeyStore, and how
 * BaseCollection.updateAll merges items. newCountingStorage builds a storage under the fixed key
 * "test.counting", whose single update task counts its runs in a shared array, so the tests can
 * see how often updates run.
 */
package com.zendetra.authy.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.UpdateRequiredActivity;
import com.zendetra.authy.models.BaseCollection;
import com.zendetra.authy.models.StorageUpdateManager;
import com.zendetra.authy.models.routingRules.NormalRule;
import com.zendetra.authy.models.routingRules.RoutingRulesProcessor;
import com.zendetra.authy.models.routingRules.UpdateAppRule;
import com.zendetra.authy.models.updates.UpdateRunner;
import com.zendetra.authy.models.updates.UpdateTask;
import com.zendetra.authy.models.updates.V36EncryptedStorageUpdate;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void routingTakesTheFirstValidRuleInOrder() {
        AppSettingsStorage settings = new AppSettingsStorage(context);
        RoutingRulesProcessor processor = new RoutingRulesProcessor();
        // Rules are tried in the order they were added, so the update rule, set for version 50,
        // wins until version 50 is stored.
        processor.addRule(new UpdateAppRule(context, settings, 50));
        processor.addRule(new NormalRule(context));
        // Nothing stored yet: the update screen comes first.
        assertEquals(UpdateRequiredActivity.class.getName(),
                processor.getFirstPassingRule().getIntent().getComponent().getClassName());
        settings.setAppVersion(50);
        assertEquals(TokensActivity.class.getName(),
                processor.getFirstPassingRule().getIntent().getComponent().getClassName());
    }

    @Test
    public void jsonStorageRoundTripsAndRunsItsUpdatesOnce() {
        final int[] runs = {0};
        // The one-element array lets the anonymous update task increment a counter that the test
        // reads.
        JsonSerializerStorage<List<String>> storage = newCountingStorage(runs, false);
        assertNull(storage.load());
        storage.save(Arrays.asList("a", "b"));
        // A second instance on the same key loads the saved list, and the counter stays at 1, so
        // the update did not run again.
        assertEquals(Arrays.asList("a", "b"), newCountingStorage(runs, false).load());
        assertEquals(1, runs[0]);
        storage.clear();
        assertFalse(storage.isStored());
    }

    @Test
    public void failedStorageUpdateIsRetriedOnNextAccess() {
        final int[] runs = {0};
        JsonSerializerStorage<List<String>> storage = newCountingStorage(runs, true);
        assertFalse(storage.isStored());
        // The failing update throws on each access, so two isStored calls run it twice.
        assertFalse(storage.isStored());
        assertEquals(2, runs[0]);
    }

    @Test
    public void v36UpdateMovesTheKeyStoreVersionIntoAppSettings() {
        // The old version is stored as the string "30" in the KeyStore; the update must turn it
        // into the int 30 in app settings.
        KeyStore.getInstance(context).put("authy_app_version", "30");
        final List<String> result = new ArrayList<>();
        UpdateRunner runner = new UpdateRunner(new UpdateRunner.UpdateCallback() {
            @Override public void onUpdatesSuccessful() { result.add("ok"); }
            @Override public void onUpdateFailed(UpdateTask task, Throwable cause) { throw new AssertionError(cause); }
        });
        AppSettingsStorage settings = new AppSettingsStorage(context);
        runner.addTask(new V36EncryptedStorageUpdate(context, settings.getAppVersion(), runner));
        runner.executeUpdates();
        assertEquals(Collections.singletonList("ok"), result);
        assertEquals(30, settings.getAppVersion());
        // The old settings store must be empty after the move.
        assertFalse(new AppSettingsStorageOLD(context).isStored());
    }

    @Test
    public void updateAllReplacesEqualItemsAndAppendsNewOnes() {
        BaseCollection<String> collection = new BaseCollection<String>() {
            @Override public void notifyChanges() { }
        };
        // new String gives instances that are equal but not the same object, so assertSame can
        // show that updateAll kept the replacement and not the original.
        String first = new String("x");
        collection.addAll(Arrays.asList(first, "y"), false);
        String replacement = new String("x");
        // "x" replaces its equal item in place and "z" is new, so it is appended: [x, y, z].
        collection.updateAll(Arrays.asList(replacement, "z"), false);
        assertEquals(Arrays.asList("x", "y", "z"), collection.toList());
        assertSame(replacement, collection.toList().get(0));
        // filterFirst returns null when no item matches.
        assertNull(collection.filterFirst(new BaseCollection.Filter<String>() {
            @Override public boolean include(String item) { return item.startsWith("q"); }
        }));
    }

    private JsonSerializerStorage<List<String>> newCountingStorage(final int[] runs, final boolean fail) {
        return new JsonSerializerStorage<List<String>>(context, new TypeToken<List<String>>() {
        }, "test.counting") {
            @Override
            public List<StorageUpdateManager.UpdateTask> getUpdateTasks() {
                return Collections.<StorageUpdateManager.UpdateTask>singletonList(new StorageUpdateManager.DefaultUpdateTask(42) {
                    @Override
                    public void runUpdate() {
                        runs[0]++;
                        // A failure inside runUpdate is what leaves the update pending for the
                        // next access.
                        if (fail) throw new IllegalStateException("old data unreadable");
                    }
                });
            }
        };
    }
}
