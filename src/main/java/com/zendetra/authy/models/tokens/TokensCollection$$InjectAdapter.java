/*
 * Registers the dependencies of TokensCollection with the Dagger 1 linker and copies them into its
 * fields. The linker calls attach first, which looks up one Binding for each injected field plus
 * one for the StorableCollection base class. getDependencies then reports those bindings so they
 * can be linked. After that, injectMembers can be called on an instance: it assigns every field
 * and then lets the base-class binding inject the inherited members. The fields are assigned
 * directly, so the target fields have to stay visible to this package.
 */
package com.zendetra.authy.models.tokens;

import com.zendetra.authy.models.AuthyTokensFactory;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.StorableCollection;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.storage.TokensStorage;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Comparator;
import java.util.Set;

/**
 * Injection binding for TokensCollection
 * 	- Calls the supertype injector for StorableCollection
 *
 */
public final class TokensCollection$$InjectAdapter extends Binding<TokensCollection>
                                                      implements MembersInjector<TokensCollection> {
    /**
     * Each handle stays null until attach runs, so getDependencies and injectMembers must not be
     * called before it. Handles typed Lazy<...> return a Lazy wrapper from get(), so the real
     * object is only created when the collection first asks the wrapper for it.
     */
    private Binding<Lazy<AppsApi>> appsApi;
    private Binding<Lazy<DeviceIdProvider>> deviceIdProvider;
    private Binding<UserIdProvider> userIdProvider;
    private Binding<PasswordTimestampProvider> passwordTimestampProvider;
    private Binding<TokensStorage> tokensStorage;
    private Binding<BackupManager> backupManager;
    private Binding<AuthyTokensFactory> authyTokenFactory;
    private Binding<Comparator<Token>> comparator;
    private Binding<TransactionManager> txManager;
    private Binding<OneTouchAccountCollection> oneTouchAccountCollection;
    private Binding<Lazy<OTBridge>> otBridge;
    private Binding<Lazy<AnalyticsController>> analyticsController;
    /**
     * Injects the fields TokensCollection inherits from StorableCollection; injectMembers hands it
     * the whole object.
     */
    private Binding<StorableCollection> supertype; // baseclass binding

    /**
     * The null provide key means this binding never builds a TokensCollection itself; it only
     * fills members through the "members/..." key. The false argument makes it non-singleton, and
     * TokensCollection.class is recorded as the type that requires it.
     */
    public TokensCollection$$InjectAdapter() {
        super(null, "members/com.zendetra.authy.models.tokens.TokensCollection", false, TokensCollection.class);
    }

    /**
     * Each key string has to match, character for character, the key that some module binds,
     * generic arguments included; a mismatch breaks linking for that dependency. The base-class
     * request uses a "members/" key with extra flags so that StorableCollection is accepted even
     * without injectable members of its own.
     */
    @Override
    public void attach(Linker linker) {
        appsApi =
            (Binding<Lazy<AppsApi>>)linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.api.apis.AppsApi>",
                TokensCollection.class, getClass().getClassLoader());

        deviceIdProvider =
                (Binding<Lazy<DeviceIdProvider>>)linker.requestBinding(
                        "dagger.Lazy<com.zendetra.authy.models.DeviceIdProvider>",
                        TokensCollection.class,
                        getClass().getClassLoader());

        userIdProvider =
            (Binding<UserIdProvider>)linker.requestBinding("com.zendetra.authy.models.UserIdProvider",
                TokensCollection.class, getClass().getClassLoader());

        passwordTimestampProvider =
            (Binding<PasswordTimestampProvider>)linker.requestBinding(
                "com.zendetra.authy.models.PasswordTimestampProvider", TokensCollection.class,
                getClass().getClassLoader());

        tokensStorage =
            (Binding<TokensStorage>)linker.requestBinding("com.zendetra.authy.storage.TokensStorage",
                TokensCollection.class, getClass().getClassLoader());

        backupManager = (Binding<BackupManager>)linker.requestBinding(
            "com.zendetra.authy.models.BackupManager", TokensCollection.class,
            getClass().getClassLoader());
        authyTokenFactory = (Binding<AuthyTokensFactory>)linker.requestBinding(
            "com.zendetra.authy.models.AuthyTokensFactory", TokensCollection.class,
            getClass().getClassLoader());

        comparator = (Binding<Comparator<Token>>)linker.requestBinding(
            "java.util.Comparator<com.zendetra.authy.models.tokens.Token>", TokensCollection.class,
            getClass().getClassLoader());

        txManager = (Binding<TransactionManager>)linker.requestBinding(
            "com.zendetra.authy.models.hit.TransactionManager", TokensCollection.class,
            getClass().getClassLoader());

        oneTouchAccountCollection = (Binding<OneTouchAccountCollection>)linker.requestBinding(
            "com.zendetra.authy.models.onetouch.OneTouchAccountCollection", TokensCollection.class,
            getClass().getClassLoader());

        otBridge =
            (Binding<Lazy<OTBridge>>)linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.OTBridge>",
                TokensCollection.class, getClass().getClassLoader());

        analyticsController = (Binding<Lazy<AnalyticsController>>)linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.analytics.AnalyticsController>",
                TokensCollection.class, getClass().getClassLoader());

        // our baseClass
        supertype =
            (Binding<StorableCollection>)linker.requestBinding(
                "members/com.zendetra.authy.models.StorableCollection", TokensCollection.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Every binding goes into injectBindings and none into getBindings, because TokensCollection
     * receives nothing through its constructor; all injection happens on fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
        injectBindings.add(appsApi);
        injectBindings.add(deviceIdProvider);
        injectBindings.add(userIdProvider);
        injectBindings.add(passwordTimestampProvider);
        injectBindings.add(tokensStorage);
        injectBindings.add(backupManager);
        injectBindings.add(authyTokenFactory);
        injectBindings.add(comparator);
        injectBindings.add(txManager);
        injectBindings.add(oneTouchAccountCollection);
        injectBindings.add(otBridge);
        injectBindings.add(analyticsController);

        injectBindings.add(supertype);
    }

    /**
     * The fields are set in declaration order and none of the getters depend on each other, so the
     * order here carries no meaning; Lazy fields receive unresolved wrappers.
     */
    @Override
    public void injectMembers(TokensCollection object) {
        object.appsApi = appsApi.get();
        object.deviceIdProvider = deviceIdProvider.get();
        object.userIdProvider = userIdProvider.get();
        object.passwordTimestampProvider = passwordTimestampProvider.get();
        object.tokensStorage = tokensStorage.get();
        object.backupManager = backupManager.get();
        object.authyTokenFactory = authyTokenFactory.get();
        object.comparator = comparator.get();
        object.txManager = txManager.get();
        object.oneTouchAccountCollection = oneTouchAccountCollection.get();
        object.otBridge = otBridge.get();
        object.analyticsController = analyticsController.get();

        // The subclass fields are filled first and the inherited ones second; both are complete by
        // the time injectMembers returns.
        supertype.injectMembers(object);
    }

}
