/*
 * Registers each @Provides method of ModelsModule with a Dagger 1 object graph through one
 * ProvidesBinding adapter per provided type. getBindings puts every adapter into the BindingsGroup
 * under its key string. The linker then calls attach on each adapter so it can request the
 * bindings for the provider method's parameters, and getDependencies reports those bindings for
 * graph validation. get reads each dependency's value and passes it to the matching ModelsModule
 * method. All adapters share the module instance handed to getBindings, and dependency fields stay
 * null until attach has run, so get must not be called before linking.
 */
package com.zendetra.authy.modules;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.AuthyTokensFactory;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.RegistrationState;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.AnalyticsManager;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenStorage;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensComparator;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.models.verification.VerificationManager;
import com.zendetra.authy.models.verification.VerificationTokenManager;
import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.storage.AuthyDataVersionStorage;
import com.zendetra.authy.storage.BaseApiLevelStorage;
import com.zendetra.authy.storage.DevicesStorage;
import com.zendetra.authy.storage.JsonSerializerStorage;
import com.zendetra.authy.storage.PushTokenStorage;
import com.zendetra.authy.storage.SyncPasswordStorage;
import com.zendetra.authy.storage.TokensStorage;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.storage.migrations.EncryptedStorageMigration;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.zendetra.authy.util.DeviceInfoProvider;
import com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage;
import com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager;
import com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager;
import com.twilio.verification.TwilioVerification;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Comparator;
import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger 1 finds a module's adapter by appending $$ModuleAdapter to the module class name, so this
 * class and ModelsModule must keep matching names and the same package.
 */
public final class ModelsModule$$ModuleAdapter extends ModuleAdapter<ModelsModule> {
  /**
   * Empty: the module names no injects entry points, so no class is a validation root because of
   * this module.
   */
  private static final String[] INJECTS = new String[] {
  };

  /**
   * Empty: no class has static fields injected from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
      BusModule.class,
      AndroidModule.class,
      ApiModule.class,
  };

  public ModelsModule$$ModuleAdapter() {
    // The flags after the arrays are, in order: overrides=false, so these bindings cannot replace
    // others with the same key; complete=true, so every key requested below must resolve somewhere
    // in the graph; library=true, so bindings that nothing uses do not fail validation.
    super(ModelsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public ModelsModule newModule() {
    // Used when the graph has to construct the module itself instead of receiving an instance. The
    // class has no state, so any instance behaves the same.
    return new ModelsModule();
  }

  /**
   * Called with the module instance that every adapter keeps and calls into. Each key string is
   * what requestBinding calls elsewhere look up, so it must match exactly, including generic
   * arguments. Contribution order does not matter because linking happens after every binding is
   * in the group.
   */
  @Override
  public void getBindings(BindingsGroup map, ModelsModule module) {
    // TokensComparator and the Comparator<Token> key two lines below are separate keys. A request
    // for each therefore gets its own singleton, each built with its own TokensPositionStorage.
    map.contributeProvidesBinding("com.zendetra.authy.models.tokens.TokensComparator", new ProvidesTokensGridComparatorProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.LockManager", new ProvidesLockManagerProvidesAdapter(module));
    // A generic key matches only a request for exactly Comparator<Token>; a raw Comparator or a
    // different type argument will not find it.
    map.contributeProvidesBinding("java.util.Comparator<com.zendetra.authy.models.tokens.Token>", new ProvidesComparatorProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.tokens.TokensCollection", new ProvidesTokensCollectionProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.AuthyTokensFactory", new ProvidesAuthyTokensFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.DevicesCollection", new ProvidesDevicesCollectionProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.UserIdProvider", new ProvidesUserIdProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.DeviceIdProvider", new ProvidesDeviceIdProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.UserInfoStorage", new ProvidesUserInfoStorageProvidesAdapter(module));
    // The key is PasswordTimestampProvider even though the module method's name ends in Storage.
    // Consumers request the key, not the method name.
    map.contributeProvidesBinding("com.zendetra.authy.models.PasswordTimestampProvider", new ProvidesPasswordTimeStampStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.SyncPasswordStorage", new ProvidesSyncPasswordStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.AppSettingsStorage", new ProvidesAppSettingsStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.DevicesStorage", new ProvidesDevicesStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.TokensStorage", new ProvidesTokensStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.util.AuthyAssetsManager", new ProvidesAssetsManagerProvidesAdapter(module));
    // The nested Options class appears in the key in its binary form with $, not as
    // BitmapFactory.Options.
    map.contributeProvidesBinding("android.graphics.BitmapFactory$Options", new ProvidesOptionsProvidesAdapter(module));
    // The key is BackupManager although the provider method and adapter are named for a password
    // manager.
    map.contributeProvidesBinding("com.zendetra.authy.models.BackupManager", new ProvidesAuthenticatorPasswordManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.tokens.TokensConfig", new ProvidesTokensConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.analytics.AnalyticsController", new ProvAnalyticsControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.analytics.AnalyticsManager", new ProvAnalyticsManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager", new ProvAnalyticsTokenManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenStorage", new ProvAnalyticsTokenStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.MasterApp", new ProvideMasterAppProvidesAdapter(module));
    // The type argument is part of the key, so a JsonSerializerStorage with any other type
    // argument is a different, unbound key.
    map.contributeProvidesBinding("com.zendetra.authy.storage.JsonSerializerStorage<com.zendetra.authy.models.RegistrationState>", new ProvidesRegistrationStateProvidesAdapter(module));
    map.contributeProvidesBinding("com.twilio.verification.TwilioVerification", new ProvideTwilioVerificationProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.verification.VerificationManager", new ProvideVerificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.verification.VerificationTokenManager", new ProvideVerificationTokenManagerProvidesAdapter(module));
    // The only binding in this group registered without the singleton flag.
    map.contributeProvidesBinding("com.zendetra.authy.models.ActivityLauncher", new ProvidesActivityLauncherProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.AuthyDataVersionStorage", new ProvideAuthyDataVersionStorageProvidesAdapter(module));
    // EncryptedStorage, SecretKeyManager, KeyPairManager and BaseApiLevelStorage are the four
    // bindings EncryptedStorageMigration and SecretKeyManager draw on. Apart from
    // AnalyticsController, everything those two need is contributed in this block.
    map.contributeProvidesBinding("com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage", new ProvideEncryptedStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager", new ProvideSecretKeyManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager", new ProvideKeyPairManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.BaseApiLevelStorage", new ProvideBaseApiLevelStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.migrations.EncryptedStorageMigration", new ProvideEncryptedStorageMigrationProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.util.DeviceInfoProvider", new ProvideDeviceInfoProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.storage.PushTokenStorage", new ProvidePushTokenStorageProvidesAdapter(module));
  }

  /**
   * Singleton binding for PushTokenStorage that needs only Context.
   */
  public static final class ProvidePushTokenStorageProvidesAdapter extends ProvidesBinding<PushTokenStorage> implements Provider<PushTokenStorage> {
    /**
     * The shared ModelsModule instance; get calls its providePushTokenStorage method.
     */
    private final ModelsModule module;
    /**
     * Null until attach runs. After that it holds the Context binding, which the linker may still
     * be completing.
     */
    private Binding<Context> context;

    public ProvidePushTokenStorageProvidesAdapter(ModelsModule module) {
      // Arguments: key, singleton flag, module class name and provider method name. The last two
      // only identify the binding in diagnostics.
      super("com.zendetra.authy.storage.PushTokenStorage", true, "com.zendetra.authy.modules.ModelsModule", "providePushTokenStorage");
      this.module = module;
      // Library bindings are not reported as unused when no entry point reaches them.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The second argument names ModelsModule as the requester for error messages. The class
      // loader is used if the key has to be resolved from an @Inject class rather than a module.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Context is the only direct dependency. No members-injection dependencies exist, so the
      // second set is left untouched.
      getBindings.add(context);
    }

    @Override
    public PushTokenStorage get() {
      // Reads Context each time it is called, but because the singleton flag is set the linker
      // caches the result, so this runs once per graph.
      return module.providePushTokenStorage(context.get());
    }
  }

  /**
   * Singleton binding for DeviceInfoProvider that needs only Context.
   */
  public static final class ProvideDeviceInfoProviderProvidesAdapter extends ProvidesBinding<DeviceInfoProvider> implements Provider<DeviceInfoProvider> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvideDeviceInfoProviderProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.util.DeviceInfoProvider", true, "com.zendetra.authy.modules.ModelsModule", "provideDeviceInfoProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public DeviceInfoProvider get() {
      // Delegates to provideDeviceInfoProvider with the graph's Context.
      return module.provideDeviceInfoProvider(context.get());
    }
  }

  /**
   * Binds EncryptedStorageMigration, the only adapter here with four dependencies. Three of them
   * (BaseApiLevelStorage, EncryptedStorage, KeyPairManager) are bound in this module, and
   * AnalyticsController is bound here as well.
   */
  public static final class ProvideEncryptedStorageMigrationProvidesAdapter extends ProvidesBinding<EncryptedStorageMigration> implements Provider<EncryptedStorageMigration> {
    private final ModelsModule module;
    private Binding<BaseApiLevelStorage> baseApiLevelStorage;
    private Binding<EncryptedStorage> encryptedStorage;
    private Binding<KeyPairManager> keyPairManager;
    /**
     * AnalyticsController is a singleton, so the migration shares the instance other consumers
     * get.
     */
    private Binding<AnalyticsController> analyticsController;

    public ProvideEncryptedStorageMigrationProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.migrations.EncryptedStorageMigration", true, "com.zendetra.authy.modules.ModelsModule", "provideEncryptedStorageMigration");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // All four requests use the same requester and class loader. Each returned binding is stored
      // for use in get.
      baseApiLevelStorage = (Binding<BaseApiLevelStorage>) linker.requestBinding("com.zendetra.authy.storage.BaseApiLevelStorage", ModelsModule.class, getClass().getClassLoader());
      encryptedStorage = (Binding<EncryptedStorage>) linker.requestBinding("com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage", ModelsModule.class, getClass().getClassLoader());
      keyPairManager = (Binding<KeyPairManager>) linker.requestBinding("com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager", ModelsModule.class, getClass().getClassLoader());
      analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting all four lets validation catch a missing key or a cycle through the crypto
      // bindings before get ever runs.
      getBindings.add(baseApiLevelStorage);
      getBindings.add(encryptedStorage);
      getBindings.add(keyPairManager);
      getBindings.add(analyticsController);
    }

    @Override
    public EncryptedStorageMigration get() {
      // Arguments are read in the provider's parameter order. Reading EncryptedStorage and
      // KeyPairManager here creates those singletons if nothing has yet, so building the migration
      // also builds the key pair manager. The KeyPairManager value is null if its creation threw
      // GeneralSecurityException.
      return module.provideEncryptedStorageMigration(baseApiLevelStorage.get(), encryptedStorage.get(), keyPairManager.get(), analyticsController.get());
    }
  }

  /**
   * Singleton binding for BaseApiLevelStorage that needs only Context.
   */
  public static final class ProvideBaseApiLevelStorageProvidesAdapter extends ProvidesBinding<BaseApiLevelStorage> implements Provider<BaseApiLevelStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvideBaseApiLevelStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.BaseApiLevelStorage", true, "com.zendetra.authy.modules.ModelsModule", "provideBaseApiLevelStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public BaseApiLevelStorage get() {
      // The module opens a fixed preferences file for this storage, so every consumer sees the
      // same stored values.
      return module.provideBaseApiLevelStorage(context.get());
    }
  }

  /**
   * Singleton binding for KeyPairManager. Both SecretKeyManager and EncryptedStorageMigration
   * depend on it.
   */
  public static final class ProvideKeyPairManagerProvidesAdapter extends ProvidesBinding<KeyPairManager> implements Provider<KeyPairManager> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvideKeyPairManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager", true, "com.zendetra.authy.modules.ModelsModule", "provideKeyPairManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public KeyPairManager get() {
      // May return null: the module method returns null when KeyPairManager creation throws
      // GeneralSecurityException, and dependents then receive null.
      return module.provideKeyPairManager(context.get());
    }
  }

  /**
   * Singleton binding for SecretKeyManager with two dependencies, Context and KeyPairManager.
   */
  public static final class ProvideSecretKeyManagerProvidesAdapter extends ProvidesBinding<SecretKeyManager> implements Provider<SecretKeyManager> {
    private final ModelsModule module;
    private Binding<Context> context;
    /**
     * Resolves to the same KeyPairManager singleton that EncryptedStorageMigration receives.
     */
    private Binding<KeyPairManager> keyPairManager;

    public ProvideSecretKeyManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager", true, "com.zendetra.authy.modules.ModelsModule", "provideSecretKeyManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
      // Requested the same way as the Context binding. The linker de-duplicates keys, so both
      // adapters end up with one KeyPairManager binding.
      keyPairManager = (Binding<KeyPairManager>) linker.requestBinding("com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(keyPairManager);
    }

    @Override
    public SecretKeyManager get() {
      // Context is read first, then KeyPairManager, matching the provider's parameter order. The
      // key pair manager may be null.
      return module.provideSecretKeyManager(context.get(), keyPairManager.get());
    }
  }

  /**
   * This binds EncryptedStorage to the "com.zendetra.authy.secret_key" preferences file chosen in
   * provideEncryptedStorage.
   */
  public static final class ProvideEncryptedStorageProvidesAdapter extends ProvidesBinding<EncryptedStorage> implements Provider<EncryptedStorage> {
    /**
     * Shared module instance; get calls provideEncryptedStorage.
     */
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvideEncryptedStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage", true, "com.zendetra.authy.modules.ModelsModule", "provideEncryptedStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public EncryptedStorage get() {
      // Only Context is needed, because the module method fixes which preferences file backs the
      // storage.
      return module.provideEncryptedStorage(context.get());
    }
  }

  /**
   * Singleton binding for AuthyDataVersionStorage that needs only Context.
   */
  public static final class ProvideAuthyDataVersionStorageProvidesAdapter extends ProvidesBinding<AuthyDataVersionStorage> implements Provider<AuthyDataVersionStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvideAuthyDataVersionStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.AuthyDataVersionStorage", true, "com.zendetra.authy.modules.ModelsModule", "provideAuthyDataVersionStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AuthyDataVersionStorage get() {
      // The module method builds the storage on a fixed preferences file.
      return module.provideAuthyDataVersionStorage(context.get());
    }
  }

  /**
   * Unscoped binding: the singleton flag in the constructor is false. It has no parameters, so
   * attach and getDependencies keep their inherited no-op versions.
   */
  public static final class ProvidesActivityLauncherProvidesAdapter extends ProvidesBinding<ActivityLauncher> implements Provider<ActivityLauncher> {
    private final ModelsModule module;

    public ProvidesActivityLauncherProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.ActivityLauncher", false, "com.zendetra.authy.modules.ModelsModule", "providesActivityLauncher");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityLauncher get() {
      // Runs on every request, so each consumer gets its own DefaultActivityLauncher.
      return module.providesActivityLauncher();
    }
  }

  /**
   * Singleton binding for VerificationTokenManager. Its one dependency, RegistrationApi, is not
   * bound in this module and must come from elsewhere in the graph.
   */
  public static final class ProvideVerificationTokenManagerProvidesAdapter extends ProvidesBinding<VerificationTokenManager> implements Provider<VerificationTokenManager> {
    private final ModelsModule module;
    private Binding<RegistrationApi> registrationApi;

    public ProvideVerificationTokenManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.verification.VerificationTokenManager", true, "com.zendetra.authy.modules.ModelsModule", "provideVerificationTokenManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Must resolve through an included module or another module in the graph; with
      // complete=true, linking fails if it does not.
      registrationApi = (Binding<RegistrationApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.RegistrationApi", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(registrationApi);
    }

    @Override
    public VerificationTokenManager get() {
      // The resulting singleton is also injected into VerificationManager, so both share one token
      // manager.
      return module.provideVerificationTokenManager(registrationApi.get());
    }
  }

  /**
   * Singleton binding for VerificationManager, which combines TwilioVerification,
   * VerificationTokenManager and RegistrationApi.
   */
  public static final class ProvideVerificationManagerProvidesAdapter extends ProvidesBinding<VerificationManager> implements Provider<VerificationManager> {
    private final ModelsModule module;
    private Binding<TwilioVerification> twilioVerify;
    /**
     * Refers to the VerificationTokenManager singleton bound above, which depends on the same
     * RegistrationApi.
     */
    private Binding<VerificationTokenManager> verificationTokenManager;
    private Binding<RegistrationApi> registrationApi;

    public ProvideVerificationManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.verification.VerificationManager", true, "com.zendetra.authy.modules.ModelsModule", "provideVerificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      twilioVerify = (Binding<TwilioVerification>) linker.requestBinding("com.twilio.verification.TwilioVerification", ModelsModule.class, getClass().getClassLoader());
      verificationTokenManager = (Binding<VerificationTokenManager>) linker.requestBinding("com.zendetra.authy.models.verification.VerificationTokenManager", ModelsModule.class, getClass().getClassLoader());
      registrationApi = (Binding<RegistrationApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.RegistrationApi", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(twilioVerify);
      getBindings.add(verificationTokenManager);
      getBindings.add(registrationApi);
    }

    @Override
    public VerificationManager get() {
      // Arguments follow the provider's parameter order: verification client, token manager,
      // registration API.
      return module.provideVerificationManager(twilioVerify.get(), verificationTokenManager.get(), registrationApi.get());
    }
  }

  /**
   * Singleton binding for TwilioVerification that needs only Context.
   */
  public static final class ProvideTwilioVerificationProvidesAdapter extends ProvidesBinding<TwilioVerification> implements Provider<TwilioVerification> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvideTwilioVerificationProvidesAdapter(ModelsModule module) {
      super("com.twilio.verification.TwilioVerification", true, "com.zendetra.authy.modules.ModelsModule", "provideTwilioVerification");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public TwilioVerification get() {
      // The single instance created here is the one VerificationManager receives.
      return module.provideTwilioVerification(context.get());
    }
  }

  /**
   * Singleton binding for a JsonSerializerStorage whose type argument is RegistrationState, built
   * from Context.
   */
  public static final class ProvidesRegistrationStateProvidesAdapter extends ProvidesBinding<JsonSerializerStorage<RegistrationState>> implements Provider<JsonSerializerStorage<RegistrationState>> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesRegistrationStateProvidesAdapter(ModelsModule module) {
      // The key includes the type argument, so it must match the string contributed in getBindings
      // exactly.
      super("com.zendetra.authy.storage.JsonSerializerStorage<com.zendetra.authy.models.RegistrationState>", true, "com.zendetra.authy.modules.ModelsModule", "providesRegistrationState");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public JsonSerializerStorage<RegistrationState> get() {
      // The module builds the storage with a TypeToken for RegistrationState and that class's
      // name.
      return module.providesRegistrationState(context.get());
    }
  }

  /**
   * Singleton binding for MasterApp with no dependencies, so attach and getDependencies keep their
   * inherited versions.
   */
  public static final class ProvideMasterAppProvidesAdapter extends ProvidesBinding<MasterApp> implements Provider<MasterApp> {
    private final ModelsModule module;

    public ProvideMasterAppProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.MasterApp", true, "com.zendetra.authy.modules.ModelsModule", "provideMasterApp");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MasterApp get() {
      // Defers to MasterApp.getInstance. The singleton flag only caches whatever that returns.
      return module.provideMasterApp();
    }
  }

  /**
   * Singleton binding for AuthenticationLogTokenStorage that needs only Context.
   * AuthenticationLogTokenManager depends on it.
   */
  public static final class ProvAnalyticsTokenStorageProvidesAdapter extends ProvidesBinding<AuthenticationLogTokenStorage> implements Provider<AuthenticationLogTokenStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvAnalyticsTokenStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenStorage", true, "com.zendetra.authy.modules.ModelsModule", "provAnalyticsTokenStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AuthenticationLogTokenStorage get() {
      // The storage instance created here is the one passed to the token manager below.
      return module.provAnalyticsTokenStorage(context.get());
    }
  }

  /**
   * Singleton binding for AuthenticationLogTokenManager, built from the log token storage above
   * and DevicesApi.
   */
  public static final class ProvAnalyticsTokenManagerProvidesAdapter extends ProvidesBinding<AuthenticationLogTokenManager> implements Provider<AuthenticationLogTokenManager> {
    private final ModelsModule module;
    private Binding<AuthenticationLogTokenStorage> analyticsTokenStorage;
    /**
     * DevicesApi is not bound in this module and must come from elsewhere in the graph.
     */
    private Binding<DevicesApi> devicesApi;

    public ProvAnalyticsTokenManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager", true, "com.zendetra.authy.modules.ModelsModule", "provAnalyticsTokenManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      analyticsTokenStorage = (Binding<AuthenticationLogTokenStorage>) linker.requestBinding("com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenStorage", ModelsModule.class, getClass().getClassLoader());
      devicesApi = (Binding<DevicesApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.DevicesApi", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(analyticsTokenStorage);
      getBindings.add(devicesApi);
    }

    @Override
    public AuthenticationLogTokenManager get() {
      // Storage is read first, then the API, matching the provider's parameter order.
      return module.provAnalyticsTokenManager(analyticsTokenStorage.get(), devicesApi.get());
    }
  }

  /**
   * Singleton binding for AnalyticsManager that needs only Context.
   */
  public static final class ProvAnalyticsManagerProvidesAdapter extends ProvidesBinding<AnalyticsManager> implements Provider<AnalyticsManager> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvAnalyticsManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.analytics.AnalyticsManager", true, "com.zendetra.authy.modules.ModelsModule", "provAnalyticsManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AnalyticsManager get() {
      // The module method also picks a private app directory for the manager to write into.
      return module.provAnalyticsManager(context.get());
    }
  }

  /**
   * Singleton binding for AnalyticsController that needs only Context. EncryptedStorageMigration
   * also depends on it.
   */
  public static final class ProvAnalyticsControllerProvidesAdapter extends ProvidesBinding<AnalyticsController> implements Provider<AnalyticsController> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvAnalyticsControllerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.analytics.AnalyticsController", true, "com.zendetra.authy.modules.ModelsModule", "provAnalyticsController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AnalyticsController get() {
      // Delegates to the module, which obtains the controller from AnalyticsControllerImpl.get.
      return module.provAnalyticsController(context.get());
    }
  }

  /**
   * Singleton binding for TokensConfig that needs only Context.
   */
  public static final class ProvidesTokensConfigProvidesAdapter extends ProvidesBinding<TokensConfig> implements Provider<TokensConfig> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesTokensConfigProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.tokens.TokensConfig", true, "com.zendetra.authy.modules.ModelsModule", "providesTokensConfig");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public TokensConfig get() {
      // Returns the DefTokensConfig built by the module.
      return module.providesTokensConfig(context.get());
    }
  }

  /**
   * Singleton binding keyed by BackupManager. The adapter and method names refer to a password
   * manager, but only the key matters to consumers.
   */
  public static final class ProvidesAuthenticatorPasswordManagerProvidesAdapter extends ProvidesBinding<BackupManager> implements Provider<BackupManager> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesAuthenticatorPasswordManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.BackupManager", true, "com.zendetra.authy.modules.ModelsModule", "providesAuthenticatorPasswordManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public BackupManager get() {
      // The module returns a BackupManagerImpl.
      return module.providesAuthenticatorPasswordManager(context.get());
    }
  }

  /**
   * Singleton binding for BitmapFactory.Options, so every consumer receives the same mutable
   * Options object.
   */
  public static final class ProvidesOptionsProvidesAdapter extends ProvidesBinding<BitmapFactory.Options> implements Provider<BitmapFactory.Options> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesOptionsProvidesAdapter(ModelsModule module) {
      // The key uses the binary name with $ for the nested class, matching getBindings.
      super("android.graphics.BitmapFactory$Options", true, "com.zendetra.authy.modules.ModelsModule", "providesOptions");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public BitmapFactory.Options get() {
      // Not a new object per caller: the singleton caches the Options from AuthyAssetsManager's
      // default-options helper.
      return module.providesOptions(context.get());
    }
  }

  /**
   * Singleton binding for AuthyAssetsManager that needs only Context.
   */
  public static final class ProvidesAssetsManagerProvidesAdapter extends ProvidesBinding<AuthyAssetsManager> implements Provider<AuthyAssetsManager> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesAssetsManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.util.AuthyAssetsManager", true, "com.zendetra.authy.modules.ModelsModule", "providesAssetsManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AuthyAssetsManager get() {
      // Separate from the Options binding. The module builds this object independently of the
      // static helper.
      return module.providesAssetsManager(context.get());
    }
  }

  /**
   * Singleton binding for TokensStorage; the module supplies DefTokensStorage.
   */
  public static final class ProvidesTokensStorageProvidesAdapter extends ProvidesBinding<TokensStorage> implements Provider<TokensStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesTokensStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.TokensStorage", true, "com.zendetra.authy.modules.ModelsModule", "providesTokensStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public TokensStorage get() {
      // Context is read on the single call the singleton cache allows.
      return module.providesTokensStorage(context.get());
    }
  }

  /**
   * Singleton binding for DevicesStorage; the module supplies DevicesStorageImpl.
   */
  public static final class ProvidesDevicesStorageProvidesAdapter extends ProvidesBinding<DevicesStorage> implements Provider<DevicesStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesDevicesStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.DevicesStorage", true, "com.zendetra.authy.modules.ModelsModule", "providesDevicesStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public DevicesStorage get() {
      // Returns the implementation behind the DevicesStorage interface key.
      return module.providesDevicesStorage(context.get());
    }
  }

  /**
   * Singleton binding for AppSettingsStorage that needs only Context.
   */
  public static final class ProvidesAppSettingsStorageProvidesAdapter extends ProvidesBinding<AppSettingsStorage> implements Provider<AppSettingsStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesAppSettingsStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.AppSettingsStorage", true, "com.zendetra.authy.modules.ModelsModule", "providesAppSettingsStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AppSettingsStorage get() {
      // One instance per graph, shared by every consumer of app settings.
      return module.providesAppSettingsStorage(context.get());
    }
  }

  /**
   * Singleton binding for SyncPasswordStorage that needs only Context.
   */
  public static final class ProvidesSyncPasswordStorageProvidesAdapter extends ProvidesBinding<SyncPasswordStorage> implements Provider<SyncPasswordStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesSyncPasswordStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.SyncPasswordStorage", true, "com.zendetra.authy.modules.ModelsModule", "providesSyncPasswordStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public SyncPasswordStorage get() {
      // One instance per graph.
      return module.providesSyncPasswordStorage(context.get());
    }
  }

  /**
   * Singleton binding keyed by PasswordTimestampProvider; the module supplies
   * DefPasswordTimeStampProvider.
   */
  public static final class ProvidesPasswordTimeStampStorageProvidesAdapter extends ProvidesBinding<PasswordTimestampProvider> implements Provider<PasswordTimestampProvider> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesPasswordTimeStampStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.PasswordTimestampProvider", true, "com.zendetra.authy.modules.ModelsModule", "providesPasswordTimeStampStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public PasswordTimestampProvider get() {
      // The method name says storage, but the value is bound as the provider interface.
      return module.providesPasswordTimeStampStorage(context.get());
    }
  }

  /**
   * Singleton binding for UserInfoStorage that needs only Context.
   */
  public static final class ProvidesUserInfoStorageProvidesAdapter extends ProvidesBinding<UserInfoStorage> implements Provider<UserInfoStorage> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesUserInfoStorageProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.storage.UserInfoStorage", true, "com.zendetra.authy.modules.ModelsModule", "providesUserInfoStorage");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public UserInfoStorage get() {
      // One instance per graph.
      return module.providesUserInfoStorage(context.get());
    }
  }

  /**
   * Singleton binding keyed by DeviceIdProvider; the module supplies MasterTokenDeviceIdProvider.
   */
  public static final class ProvidesDeviceIdProviderProvidesAdapter extends ProvidesBinding<DeviceIdProvider> implements Provider<DeviceIdProvider> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesDeviceIdProviderProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.DeviceIdProvider", true, "com.zendetra.authy.modules.ModelsModule", "providesDeviceIdProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public DeviceIdProvider get() {
      // Consumers of the interface receive that implementation.
      return module.providesDeviceIdProvider(context.get());
    }
  }

  /**
   * Singleton binding keyed by UserIdProvider; the module supplies DefaultUserIdProvider.
   */
  public static final class ProvidesUserIdProviderProvidesAdapter extends ProvidesBinding<UserIdProvider> implements Provider<UserIdProvider> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesUserIdProviderProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.UserIdProvider", true, "com.zendetra.authy.modules.ModelsModule", "providesUserIdProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public UserIdProvider get() {
      // Consumers of the interface receive that implementation.
      return module.providesUserIdProvider(context.get());
    }
  }

  /**
   * Singleton binding for DevicesCollection that needs only Context.
   */
  public static final class ProvidesDevicesCollectionProvidesAdapter extends ProvidesBinding<DevicesCollection> implements Provider<DevicesCollection> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesDevicesCollectionProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.DevicesCollection", true, "com.zendetra.authy.modules.ModelsModule", "providesDevicesCollection");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public DevicesCollection get() {
      // One collection per graph, shared by all consumers.
      return module.providesDevicesCollection(context.get());
    }
  }

  /**
   * Singleton binding for AuthyTokensFactory that needs only Context.
   */
  public static final class ProvidesAuthyTokensFactoryProvidesAdapter extends ProvidesBinding<AuthyTokensFactory> implements Provider<AuthyTokensFactory> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesAuthyTokensFactoryProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.AuthyTokensFactory", true, "com.zendetra.authy.modules.ModelsModule", "providesAuthyTokensFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AuthyTokensFactory get() {
      // One factory per graph.
      return module.providesAuthyTokensFactory(context.get());
    }
  }

  /**
   * Singleton binding for TokensCollection. It declares only Context as a dependency, because the
   * event bus is fetched statically inside the module method.
   */
  public static final class ProvidesTokensCollectionProvidesAdapter extends ProvidesBinding<TokensCollection> implements Provider<TokensCollection> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesTokensCollectionProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.tokens.TokensCollection", true, "com.zendetra.authy.modules.ModelsModule", "providesTokensCollection");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public TokensCollection get() {
      // The EventBus the collection uses is not tracked by the graph, so validation will not
      // report it.
      return module.providesTokensCollection(context.get());
    }
  }

  /**
   * Singleton binding under the generic key Comparator<Token>, separate from the TokensComparator
   * binding at the end of the class.
   */
  public static final class ProvidesComparatorProvidesAdapter extends ProvidesBinding<Comparator<Token>> implements Provider<Comparator<Token>> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesComparatorProvidesAdapter(ModelsModule module) {
      super("java.util.Comparator<com.zendetra.authy.models.tokens.Token>", true, "com.zendetra.authy.modules.ModelsModule", "providesComparator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public Comparator<Token> get() {
      // The module builds a TokensComparator here too, with a fresh TokensPositionStorage, so this
      // object is not the TokensComparator singleton.
      return module.providesComparator(context.get());
    }
  }

  /**
   * Singleton binding for LockManager that needs only Context.
   */
  public static final class ProvidesLockManagerProvidesAdapter extends ProvidesBinding<LockManager> implements Provider<LockManager> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesLockManagerProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.LockManager", true, "com.zendetra.authy.modules.ModelsModule", "providesLockManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public LockManager get() {
      // The module builds the lock manager with its own LockStorage on the same Context.
      return module.providesLockManager(context.get());
    }
  }

  /**
   * Singleton binding keyed by the concrete TokensComparator class, distinct from the
   * Comparator<Token> binding.
   */
  public static final class ProvidesTokensGridComparatorProvidesAdapter extends ProvidesBinding<TokensComparator> implements Provider<TokensComparator> {
    private final ModelsModule module;
    private Binding<Context> context;

    public ProvidesTokensGridComparatorProvidesAdapter(ModelsModule module) {
      super("com.zendetra.authy.models.tokens.TokensComparator", true, "com.zendetra.authy.modules.ModelsModule", "providesTokensGridComparator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ModelsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public TokensComparator get() {
      // Returns a comparator built on its own TokensPositionStorage, separate from the
      // Comparator<Token> instance.
      return module.providesTokensGridComparator(context.get());
    }
  }
}
