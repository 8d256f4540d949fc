/*
 * Dagger 1 binding that builds AuthyDataProvider.Factory. attach looks up one binding per injected
 * field by its key string, and getDependencies reports all of them as members-injection
 * dependencies for graph checks. get creates a Factory with its no-argument constructor and fills
 * it through injectMembers. attach must run before get or injectMembers, because the binding
 * fields start null. The constructor passes false for the singleton flag, so each get yields a new
 * Factory.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.storage.AuthyDataVersionStorage;
import com.zendetra.authy.storage.BaseApiLevelStorage;
import com.zendetra.authy.storage.migrations.EncryptedStorageMigration;
import com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage;
import com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager;
import com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts both as a provider of new Factory instances and as a members injector for Factory instances
 * created elsewhere.
 */
public final class AuthyDataProvider$Factory$$InjectAdapter extends Binding<AuthyDataProvider.Factory> implements Provider<AuthyDataProvider.Factory>, MembersInjector<AuthyDataProvider.Factory> {
  /**
   * Each field holds the binding for one of the Factory's injected fields and is filled in by
   * attach.
   */
  private Binding<BackupManager> backupManager;
  private Binding<AuthyDataVersionStorage> authyDataVersionStorage;
  private Binding<EncryptedStorage> encryptedStorage;
  private Binding<SecretKeyManager> secretKeyManager;
  private Binding<KeyPairManager> keyPairManager;
  private Binding<BaseApiLevelStorage> baseApiLevelStorage;
  private Binding<EncryptedStorageMigration> encryptedStorageMigration;
  private Binding<Lazy<AnalyticsController>> analyticsController;

  public AuthyDataProvider$Factory$$InjectAdapter() {
    // The first key serves provide requests and the members/ key serves field injection. Both must
    // match the Factory's binary name, which uses $ for the nested class.
    super("com.zendetra.authy.models.AuthyDataProvider$Factory", "members/com.zendetra.authy.models.AuthyDataProvider$Factory", false, AuthyDataProvider.Factory.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names. Renaming or moving any of these types means the
    // matching string must change too, or the lookup no longer matches.
    backupManager = (Binding<BackupManager>) linker.requestBinding("com.zendetra.authy.models.BackupManager", AuthyDataProvider.Factory.class, getClass().getClassLoader());
    authyDataVersionStorage = (Binding<AuthyDataVersionStorage>) linker.requestBinding("com.zendetra.authy.storage.AuthyDataVersionStorage", AuthyDataProvider.Factory.class, getClass().getClassLoader());
    encryptedStorage = (Binding<EncryptedStorage>) linker.requestBinding("com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage", AuthyDataProvider.Factory.class, getClass().getClassLoader());
    secretKeyManager = (Binding<SecretKeyManager>) linker.requestBinding("com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager", AuthyDataProvider.Factory.class, getClass().getClassLoader());
    keyPairManager = (Binding<KeyPairManager>) linker.requestBinding("com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager", AuthyDataProvider.Factory.class, getClass().getClassLoader());
    baseApiLevelStorage = (Binding<BaseApiLevelStorage>) linker.requestBinding("com.zendetra.authy.storage.BaseApiLevelStorage", AuthyDataProvider.Factory.class, getClass().getClassLoader());
    encryptedStorageMigration = (Binding<EncryptedStorageMigration>) linker.requestBinding("com.zendetra.authy.storage.migrations.EncryptedStorageMigration", AuthyDataProvider.Factory.class, getClass().getClassLoader());
    // The key names a dagger.Lazy of the controller. The Factory therefore receives a Lazy
    // wrapper, and the controller itself is resolved only when get is called on it.
    analyticsController = (Binding<Lazy<AnalyticsController>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.analytics.AnalyticsController>", AuthyDataProvider.Factory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(backupManager);
    injectMembersBindings.add(authyDataVersionStorage);
    injectMembersBindings.add(encryptedStorage);
    injectMembersBindings.add(secretKeyManager);
    injectMembersBindings.add(keyPairManager);
    injectMembersBindings.add(baseApiLevelStorage);
    injectMembersBindings.add(encryptedStorageMigration);
    injectMembersBindings.add(analyticsController);
  }

  @Override
  public AuthyDataProvider.Factory get() {
    // Relies on the Factory's default constructor; the fields are set afterwards by injectMembers.
    AuthyDataProvider.Factory result = new AuthyDataProvider.Factory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthyDataProvider.Factory object) {
    // Direct field assignment requires the Factory fields to stay non-private and in this package.
    object.backupManager = backupManager.get();
    object.authyDataVersionStorage = authyDataVersionStorage.get();
    object.encryptedStorage = encryptedStorage.get();
    object.secretKeyManager = secretKeyManager.get();
    object.keyPairManager = keyPairManager.get();
    object.baseApiLevelStorage = baseApiLevelStorage.get();
    object.encryptedStorageMigration = encryptedStorageMigration.get();
    object.analyticsController = analyticsController.get();
  }
}
