/*
 * Dagger 1 binding that builds and fills in a TokensActivity. Dagger calls attach first, which
 * asks the Linker for one binding per injected field, looking each up by its key string.
 * getDependencies then reports all of them as members-injection dependencies so the graph can be
 * checked and linked. injectMembers copies each binding's current value into the matching activity
 * field, and get creates a new activity and runs that same injection. The fields stay null until
 * attach has run, so get and injectMembers depend on that order.
 */
package com.zendetra.authy.activities;

import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.storage.SyncPasswordStorage;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.util.IntentHelper;
import com.zendetra.authy.util.PushTokenRegister;
import com.squareup.otto.Bus;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Used for dependency injection on activity
 */
public final class TokensActivity$$InjectAdapter extends Binding<TokensActivity> implements Provider<TokensActivity>, MembersInjector<TokensActivity> {
    /**
     * Each field holds the resolved binding for the activity field of the same name and is set
     * only in attach.
     */
    private Binding<Bus> bus;
    private Binding<PasswordTimestampProvider> timestampStorage;
    private Binding<BackupManager> backupManager;
    private Binding<UserIdProvider> userIdStorage;
    private Binding<UserInfoStorage> userInfoStorage;
    private Binding<PushTokenRegister> pushTokenRegister;
    private Binding<SyncPasswordStorage> syncPasswordStorage;
    private Binding<AppSettingsStorage> appSettingsStorage;
    private Binding<TokensCollection> tokensCollection;
    /**
     * The key asks for a Lazy wrapper, so the activity receives a handle, and the provider object
     * is only created the first time get() is called on it.
     */
    private Binding<Lazy<DeviceIdProvider>> deviceIdProvider;
    private Binding<Lazy<RegistrationApi>> registrationApi;
    private Binding<AnalyticsController> analyticsController;
    private Binding<OTBridge> otBridge;
    private Binding<LockManager> lockManager;
    private Binding<IntentHelper> intentHelper;

    public TokensActivity$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, a non-singleton flag and
        // the class that needs the binding; because of the flag, each get() call returns a new
        // activity.
        super("com.zendetra.authy.activities.TokensActivity", "members/com.zendetra.authy.activities.TokensActivity", false, TokensActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Every request passes TokensActivity as the class that needs it, so an unresolved key can
        // be reported against this activity, and uses this adapter's class loader to load the
        // bound type.
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TokensActivity.class, getClass().getClassLoader());
        timestampStorage = (Binding<PasswordTimestampProvider>) linker.requestBinding("com.zendetra.authy.models.PasswordTimestampProvider", TokensActivity.class, getClass().getClassLoader());
        backupManager = (Binding<BackupManager>) linker.requestBinding("com.zendetra.authy.models.BackupManager", TokensActivity.class, getClass().getClassLoader());
        userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", TokensActivity.class, getClass().getClassLoader());
        userInfoStorage = (Binding<UserInfoStorage>) linker.requestBinding("com.zendetra.authy.storage.UserInfoStorage", TokensActivity.class, getClass().getClassLoader());
        pushTokenRegister = (Binding<PushTokenRegister>) linker.requestBinding("com.zendetra.authy.util.PushTokenRegister", TokensActivity.class, getClass().getClassLoader());
        syncPasswordStorage = (Binding<SyncPasswordStorage>) linker.requestBinding("com.zendetra.authy.storage.SyncPasswordStorage", TokensActivity.class, getClass().getClassLoader());
        appSettingsStorage = (Binding<AppSettingsStorage>) linker.requestBinding("com.zendetra.authy.storage.AppSettingsStorage", TokensActivity.class, getClass().getClassLoader());
        tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", TokensActivity.class, getClass().getClassLoader());
        deviceIdProvider = (Binding<Lazy<DeviceIdProvider>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.DeviceIdProvider>", TokensActivity.class, getClass().getClassLoader());
        registrationApi = (Binding<Lazy<RegistrationApi>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.api.apis.RegistrationApi>", TokensActivity.class, getClass().getClassLoader());
        analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", TokensActivity.class, getClass().getClassLoader());
        otBridge = (Binding<OTBridge>) linker.requestBinding("com.zendetra.authy.models.OTBridge", TokensActivity.class, getClass().getClassLoader());
        lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", TokensActivity.class, getClass().getClassLoader());
        intentHelper = (Binding<IntentHelper>) linker.requestBinding("com.zendetra.authy.util.IntentHelper", TokensActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and none into getBindings, because the
        // activity is built with its no-argument constructor and receives everything through field
        // assignment.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(timestampStorage);
        injectMembersBindings.add(backupManager);
        injectMembersBindings.add(userIdStorage);
        injectMembersBindings.add(userInfoStorage);
        injectMembersBindings.add(pushTokenRegister);
        injectMembersBindings.add(syncPasswordStorage);
        injectMembersBindings.add(appSettingsStorage);
        injectMembersBindings.add(tokensCollection);
        injectMembersBindings.add(deviceIdProvider);
        injectMembersBindings.add(registrationApi);
        injectMembersBindings.add(analyticsController);
        injectMembersBindings.add(otBridge);
        injectMembersBindings.add(lockManager);
        injectMembersBindings.add(intentHelper);
    }

    @Override
    public TokensActivity get() {
        // Construction and injection are separate steps, so an instance made elsewhere, such as by
        // the system, can still be filled in through injectMembers alone.
        TokensActivity result = new TokensActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TokensActivity object) {
        // These direct writes need the target fields to be non-private and to sit in the same
        // package as this adapter.
        object.bus = bus.get();
        object.timestampStorage = timestampStorage.get();
        object.backupManager = backupManager.get();
        object.userIdStorage = userIdStorage.get();
        object.userInfoStorage = userInfoStorage.get();
        object.pushTokenRegister = pushTokenRegister.get();
        object.syncPasswordStorage = syncPasswordStorage.get();
        object.appSettingsStorage = appSettingsStorage.get();
        object.tokensCollection = tokensCollection.get();
        object.deviceIdProvider = deviceIdProvider.get();
        object.registrationApi = registrationApi.get();
        object.analyticsController = analyticsController.get();
        object.otBridge = otBridge.get();
        object.lockManager = lockManager.get();
        object.intentHelper = intentHelper.get();
    }
}
