/*
 * Supplies CreateAuthenticatorTokenActivity instances to the Dagger object graph and fills their
 * injected fields. The linker first calls attach, which looks up one binding per injected field
 * plus one for BaseActivity's members. getDependencies then reports all of them as
 * member-injection dependencies. Afterwards get builds an activity with its no-argument
 * constructor and passes it to injectMembers, which copies each binding's value into the matching
 * field and lets the BaseActivity binding fill the inherited ones. The binding fields stay null
 * until attach has run, so get and injectMembers depend on that order.
 */
package com.zendetra.authy.activities.authenticator;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CreateAuthenticatorTokenActivity$$InjectAdapter extends Binding<CreateAuthenticatorTokenActivity>
        implements Provider<CreateAuthenticatorTokenActivity>, MembersInjector<CreateAuthenticatorTokenActivity> {
    /**
     * One binding per injected activity field; each is assigned in attach and read in
     * injectMembers.
     */
    private Binding<TokensCollection> tokensCollection;
    private Binding<PasswordTimestampProvider> timeStampStorage;
    private Binding<AuthyAssetsManager> assetsManager;
    private Binding<BackupManager> backupManager;
    private Binding<TokensConfig> tokensConfig;
    private Binding<Bus> bus;
    private Binding<AnalyticsController> analyticsController;
    private Binding<LockManager> lockManager;
    /**
     * Binding for the members of BaseActivity, used to inject the fields the activity inherits.
     */
    private Binding<BaseActivity> supertype;

    public CreateAuthenticatorTokenActivity$$InjectAdapter() {
        // The first key is used when the activity itself is requested, the members/ key when only
        // its fields are injected; false marks the binding as not a singleton, so get returns a
        // new activity on each call.
        super("com.zendetra.authy.activities.authenticator.CreateAuthenticatorTokenActivity", "members/com.zendetra.authy.activities.authenticator.CreateAuthenticatorTokenActivity", false, CreateAuthenticatorTokenActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is a fully qualified class name, and the activity class is passed as the
        // requester of the binding.
        tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        timeStampStorage = (Binding<PasswordTimestampProvider>) linker.requestBinding("com.zendetra.authy.models.PasswordTimestampProvider", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        assetsManager = (Binding<AuthyAssetsManager>) linker.requestBinding("com.zendetra.authy.util.AuthyAssetsManager", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        backupManager = (Binding<BackupManager>) linker.requestBinding("com.zendetra.authy.models.BackupManager", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        tokensConfig = (Binding<TokensConfig>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensConfig", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader());
        // The members/ prefix asks for field injection of BaseActivity rather than a provider of
        // it; this request alone passes the two extra flags.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", CreateAuthenticatorTokenActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Everything goes into the member-injection set and nothing into getBindings, because the
        // activity is built with a no-argument constructor and needs no provided constructor
        // arguments.
        injectMembersBindings.add(tokensCollection);
        injectMembersBindings.add(timeStampStorage);
        injectMembersBindings.add(assetsManager);
        injectMembersBindings.add(backupManager);
        injectMembersBindings.add(tokensConfig);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(analyticsController);
        injectMembersBindings.add(lockManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CreateAuthenticatorTokenActivity get() {
        // A fresh activity is made on every call and filled before it is returned.
        CreateAuthenticatorTokenActivity result = new CreateAuthenticatorTokenActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CreateAuthenticatorTokenActivity object) {
        // Each value is fetched from its binding at this moment; whether the same instance comes
        // back on later calls depends on that binding.
        object.tokensCollection = tokensCollection.get();
        object.timeStampStorage = timeStampStorage.get();
        object.assetsManager = assetsManager.get();
        object.backupManager = backupManager.get();
        object.tokensConfig = tokensConfig.get();
        object.bus = bus.get();
        object.analyticsController = analyticsController.get();
        object.lockManager = lockManager.get();
        // Inherited fields are filled last by the BaseActivity members binding, after the
        // activity's own eight fields.
        supertype.injectMembers(object);
    }

}
