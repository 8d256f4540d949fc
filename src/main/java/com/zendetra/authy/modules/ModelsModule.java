/*
 * Builds the app's model, storage, analytics, verification and crypto objects for a Dagger 1
 * graph, mostly from the graph's Context and, for a few, from API objects or other bindings
 * declared here. All methods except providesActivityLauncher are @Singleton, so each runs at most
 * once per graph and its result is shared. Some bindings feed others: KeyPairManager goes into
 * SecretKeyManager and EncryptedStorageMigration, RegistrationApi into both verification managers,
 * and AuthenticationLogTokenStorage into AuthenticationLogTokenManager. The companion adapter
 * class turns each method into a binding keyed by its return type.
 */
package com.zendetra.authy.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.AuthyTokensFactory;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.BackupManagerImpl;
import com.zendetra.authy.models.DefTokensConfig;
import com.zendetra.authy.models.DefaultActivityLauncher;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.JsonSerializer;
import com.zendetra.authy.models.JsonSerializerFactory;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.LockStorage;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.MasterTokenDeviceIdProvider;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.RegistrationState;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.AnalyticsControllerImpl;
import com.zendetra.authy.models.analytics.AnalyticsManager;
import com.zendetra.authy.models.analytics.KinesisAnalyticsManager;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenStorage;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.events.EventBus;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensComparator;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.models.tokens.TokensPositionStorage;
import com.zendetra.authy.models.verification.VerificationManager;
import com.zendetra.authy.models.verification.VerificationTokenManager;
import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.storage.AuthyDataVersionStorage;
import com.zendetra.authy.storage.BaseApiLevelStorage;
import com.zendetra.authy.storage.ConcreteBaseApiLevelStorage;
import com.zendetra.authy.storage.DefPasswordTimeStampProvider;
import com.zendetra.authy.storage.DefTokensStorage;
import com.zendetra.authy.storage.DevicesStorage;
import com.zendetra.authy.storage.DevicesStorageImpl;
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
import com.google.gson.reflect.TypeToken;
import com.twilio.verification.TwilioVerification;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.Comparator;

import javax.inject.Singleton;

/**
 * library=true keeps unused bindings from failing validation. The includes list is repeated in the
 * adapter's INCLUDES array, and the two must stay the same.
 */
@Module(
        includes={
                BusModule.class, AndroidModule.class, ApiModule.class,
        },
        library=true
)
public class ModelsModule {

    @Provides @Singleton
    public TokensComparator providesTokensGridComparator(Context context) {
        // Each call site builds its own TokensPositionStorage, so this comparator and the one
        // behind Comparator<Token> do not share a storage object.
        return new TokensComparator(new TokensPositionStorage(context));
    }

    @Provides @Singleton
    public LockManager providesLockManager(Context context) {
        return new LockManager(context, new LockStorage(context), 4);
    }

    @Provides @Singleton
    public Comparator<Token> providesComparator(Context context) {
        // Also a TokensComparator, but bound as Comparator<Token>, which makes it a separate key
        // and a separate instance.
        return new TokensComparator(new TokensPositionStorage(context));
    }

    @Provides @Singleton
    public TokensCollection providesTokensCollection(Context context) {
        // EventBus.get is called directly, so the graph does not see this dependency.
        return new TokensCollection(context, EventBus.get());
    }

    @Provides @Singleton
    public AuthyTokensFactory providesAuthyTokensFactory(Context context) {
        return new AuthyTokensFactory(context);
    }

    @Provides @Singleton
    public DevicesCollection providesDevicesCollection(Context context) {
        return new DevicesCollection(context);
    }

    @Provides @Singleton
    public UserIdProvider providesUserIdProvider(Context context) {
        // Binds the UserIdProvider interface to DefaultUserIdProvider.
        return new DefaultUserIdProvider(context);
    }

    @Provides @Singleton
    public DeviceIdProvider providesDeviceIdProvider(Context context) {
        // Binds the DeviceIdProvider interface to MasterTokenDeviceIdProvider.
        return new MasterTokenDeviceIdProvider(context);
    }

    @Provides @Singleton
    public UserInfoStorage providesUserInfoStorage(Context context) {
        return new UserInfoStorage(context);
    }

    @Provides @Singleton
    public PasswordTimestampProvider providesPasswordTimeStampStorage(Context context) {
        // The implementation comes from the storage package, although it is bound under a models
        // interface.
        return new DefPasswordTimeStampProvider(context);
    }

    @Provides @Singleton
    public SyncPasswordStorage providesSyncPasswordStorage(Context context) {
        return new SyncPasswordStorage(context);
    }

    @Provides @Singleton
    public AppSettingsStorage providesAppSettingsStorage(Context context) {
        return new AppSettingsStorage(context);
    }

    @Provides @Singleton
    public DevicesStorage providesDevicesStorage(Context context) {
        return new DevicesStorageImpl(context);
    }

    @Provides @Singleton
    public TokensStorage providesTokensStorage(Context context) {
        return new DefTokensStorage(context);
    }

    @Provides @Singleton
    public AuthyAssetsManager providesAssetsManager(Context context) {
        return new AuthyAssetsManager(context);
    }

    @Provides @Singleton
    public BitmapFactory.Options providesOptions(Context context) {
        // Not built here: the Options come from AuthyAssetsManager's static helper. Because of the
        // singleton scope, every consumer gets the same mutable object, so one consumer changing
        // its fields affects the others.
        return AuthyAssetsManager.getDefaultDecodeOptions(context);
    }

    @Provides @Singleton
    public BackupManager providesAuthenticatorPasswordManager(Context context) {
        // Bound as BackupManager even though the method name refers to a password manager.
        return new BackupManagerImpl(context);
    }

    @Provides @Singleton
    public TokensConfig providesTokensConfig(Context context) {
        return new DefTokensConfig(context);
    }

    @Provides @Singleton
    public AnalyticsController provAnalyticsController(Context context) {
        // Delegates to AnalyticsControllerImpl.get; the scope here caches whatever that returns.
        return AnalyticsControllerImpl.get(context);
    }

    @Provides @Singleton
    public AnalyticsManager provAnalyticsManager(Context context) {
        // The serializer comes from JsonSerializerFactory rather than the graph.
        JsonSerializer serializer = JsonSerializerFactory.get();
        // Android creates the directory if it is missing and prefixes "app_" to the name.
        // Renaming it leaves anything written under the old name unreachable.
        File dir = context.getDir("com.zendetra.storage.instrumentation_data", Context.MODE_PRIVATE);
        return new KinesisAnalyticsManager(serializer, dir);
    }

    @Provides @Singleton
    public AuthenticationLogTokenManager provAnalyticsTokenManager(
            AuthenticationLogTokenStorage storage,
            DevicesApi devicesApi) {
        // Receives the AuthenticationLogTokenStorage singleton provided below and DevicesApi from
        // another module.
        return new AuthenticationLogTokenManager(storage, devicesApi);
    }

    @Provides @Singleton
    public AuthenticationLogTokenStorage provAnalyticsTokenStorage(Context context) {
        return new AuthenticationLogTokenStorage(context);
    }

    @Provides @Singleton
    public MasterApp provideMasterApp() {
        // The graph caches the object MasterApp.getInstance returns rather than creating one.
        return MasterApp.getInstance();
    }

    @Provides @Singleton
    public JsonSerializerStorage<RegistrationState> 
        providesRegistrationState(Context context) {
        // The anonymous TypeToken subclass keeps RegistrationState's type at runtime for the
        // storage. The third argument is the class's fully qualified name, which changes if the
        // class is renamed or moved.
        return new JsonSerializerStorage<>(
            context,
            new TypeToken<RegistrationState>(){},
            RegistrationState.class.getName()
        );
    }

    @Provides
    @Singleton
    public TwilioVerification provideTwilioVerification(Context context) {
        return new TwilioVerification(context);
    }

    @Provides
    @Singleton
    public VerificationManager provideVerificationManager(
            TwilioVerification twilioVerify,
            VerificationTokenManager verificationTokenManager,
            RegistrationApi registrationApi
    ) {
        // The token manager passed in is the singleton from provideVerificationTokenManager, so
        // both share one instance.
        return new VerificationManager(twilioVerify, verificationTokenManager, registrationApi);
    }

    @Provides
    @Singleton
    public VerificationTokenManager provideVerificationTokenManager(RegistrationApi registrationApi) {
        return new VerificationTokenManager(registrationApi);
    }

    // Without @Singleton, every injection gets a new DefaultActivityLauncher.
    @Provides
    public ActivityLauncher providesActivityLauncher() {
        return new DefaultActivityLauncher();
    }

    @Provides @Singleton
    public AuthyDataVersionStorage provideAuthyDataVersionStorage(Context context) {
        // SharedPreferences are looked up by this name, so renaming it starts from an empty file
        // and leaves the stored values unread.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.zendetra.authy.authy_data_version", Context.MODE_PRIVATE);
        return new AuthyDataVersionStorage(sharedPreferences);
    }

    @Provides @Singleton
    public EncryptedStorage provideEncryptedStorage(Context context) {
        // The same naming rule holds for this file: a new name means the previously stored data is
        // not found.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.zendetra.authy.secret_key", Context.MODE_PRIVATE);
        return new EncryptedStorage(sharedPreferences);
    }

    @Provides @Singleton
    public SecretKeyManager provideSecretKeyManager(Context context, KeyPairManager keyPairManager) {
        // The same KeyPairManager singleton passed to EncryptedStorageMigration is passed here,
        // and it may be null.
        return new SecretKeyManager.Builder().build(context, keyPairManager);
    }

    @Provides @Singleton
    public KeyPairManager provideKeyPairManager(Context context) {
        try {
            // A GeneralSecurityException from creation is caught and null becomes the bound value,
            // so SecretKeyManager and EncryptedStorageMigration receive null in that case.
            return KeyPairManager.Builder.create(context);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Provides @Singleton
    public BaseApiLevelStorage provideBaseApiLevelStorage(Context context) {
        // This private preferences file backs the stored base API level; its name must stay fixed
        // to keep earlier values.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.zendetra.authy.storage.base_api_level", Context.MODE_PRIVATE);
        return new ConcreteBaseApiLevelStorage(sharedPreferences);
    }

    @Provides @Singleton
    public EncryptedStorageMigration provideEncryptedStorageMigration(
            BaseApiLevelStorage baseApiLevelStorage,
            EncryptedStorage encryptedStorage,
            KeyPairManager keyPairManager,
            AnalyticsController analyticsController) {
        // Combines four singletons from this module. KeyPairManager may be null here.
        return new EncryptedStorageMigration(baseApiLevelStorage, encryptedStorage, keyPairManager, analyticsController);
    }

    @Provides @Singleton
    public DeviceInfoProvider provideDeviceInfoProvider(Context context) {
        // One DeviceInfoProvider per graph, built from Context.
        return new DeviceInfoProvider(context);
    }

    @Provides @Singleton
    public PushTokenStorage providePushTokenStorage(Context context) {
        // One PushTokenStorage per graph, built from Context.
        return new PushTokenStorage(context);
    }
}
