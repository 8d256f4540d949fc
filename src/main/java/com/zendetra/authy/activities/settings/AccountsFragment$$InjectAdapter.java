/*
 * Builds AccountsFragment instances and fills its eight injected fields through Dagger's runtime
 * binding model. The linker must call attach first, which looks up each dependency by its fully
 * qualified class name and keeps the returned binding. getDependencies then reports every one of
 * those bindings as a members-injection dependency. Only after linking can get or injectMembers
 * run, because both read the bindings that attach stored. get creates a fragment with the
 * no-argument constructor and passes it to injectMembers, which copies one value from each binding
 * into the matching field.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.storage.SyncPasswordStorage;
import com.zendetra.authy.util.IntentHelper;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Dagger Injections Adapter for the file AccountsFragment */
public final class AccountsFragment$$InjectAdapter extends Binding<AccountsFragment> implements Provider<AccountsFragment>, MembersInjector<AccountsFragment>{
    /**
     * Each binding stays null until attach runs, so calling injectMembers on an unlinked adapter
     * would throw a NullPointerException.
     */
    private Binding<Bus> bus;
    private Binding<TokensCollection> tokensCollection;
    private Binding<PasswordTimestampProvider> timeStampStorage;
    private Binding<BackupManager> backupManager;
    private Binding<SyncPasswordStorage> syncPasswordStorage;
    private Binding<OTBridge> otBridge;
    private Binding<AnalyticsController> analyticsController;
    private Binding<IntentHelper> intentHelper;

    public AccountsFragment$$InjectAdapter() {
        // The first key is for providing the type and the second, with the members/ prefix, is for
        // injecting its fields; false marks the binding as not a singleton.
        super("com.zendetra.authy.activities.settings.AccountsFragment", "members/com.zendetra.authy.activities.settings.AccountsFragment", false, AccountsFragment.class);
    }

    /** Used internally to link bindings/providers together at run time
    according to their dependency graph.*/
    public void attach(Linker linker) {
        // The class argument records which type asked for the dependency.
        bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", AccountsFragment.class, getClass().getClassLoader());
        tokensCollection = (Binding<TokensCollection>)linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", AccountsFragment.class, getClass().getClassLoader());
        timeStampStorage = (Binding<PasswordTimestampProvider>)linker.requestBinding("com.zendetra.authy.models.PasswordTimestampProvider", AccountsFragment.class, getClass().getClassLoader());
        backupManager = (Binding<BackupManager>)linker.requestBinding("com.zendetra.authy.models.BackupManager", AccountsFragment.class, getClass().getClassLoader());
        syncPasswordStorage = (Binding<SyncPasswordStorage>)linker.requestBinding("com.zendetra.authy.storage.SyncPasswordStorage", AccountsFragment.class, getClass().getClassLoader());
        otBridge = (Binding<OTBridge>)linker.requestBinding("com.zendetra.authy.models.OTBridge", AccountsFragment.class, getClass().getClassLoader());
        analyticsController = (Binding<AnalyticsController>)linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", AccountsFragment.class, getClass().getClassLoader());
        intentHelper = (Binding<IntentHelper>)linker.requestBinding("com.zendetra.authy.util.IntentHelper", AccountsFragment.class, getClass().getClassLoader());
    }

    /** Used internally to specify transitive dependencies to the linker.*/
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into the members-injection set and none into getBindings, because the
        // fragment gets all eight values through field assignment, not through its constructor.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(tokensCollection);
        injectMembersBindings.add(timeStampStorage);
        injectMembersBindings.add(backupManager);
        injectMembersBindings.add(syncPasswordStorage);
        injectMembersBindings.add(otBridge);
        injectMembersBindings.add(analyticsController);
        injectMembersBindings.add(intentHelper);
    }

    /** Returns a new instance of the AccountsFragment and injects its members*/
    @Override
    public AccountsFragment get() {
        // The fragment is created with no arguments, and all eight fields are filled afterwards by
        // injectMembers.
        AccountsFragment result = new AccountsFragment();
        injectMembers(result);
        return result;
    }

    /** injects the dependencies into the AccountsFragment*/
    @Override
    public void injectMembers(AccountsFragment object) {
        // Only these eight fields are assigned; this adapter has no supertype binding, so no
        // superclass fields are injected here.
        object.bus = bus.get();
        object.tokensCollection = tokensCollection.get();
        object.timeStampStorage = timeStampStorage.get();
        object.backupManager = backupManager.get();
        object.syncPasswordStorage = syncPasswordStorage.get();
        object.otBridge = otBridge.get();
        object.analyticsController = analyticsController.get();
        object.intentHelper = intentHelper.get();
    }
}
