/*
 * Dagger 1 members-injection adapter for RegistrationProcess. attach resolves five bindings from
 * the linker by their string keys, and getDependencies reports every one of them as a
 * members-injection dependency. injectMembers then copies each binding's current value into the
 * matching package-private field of the target. The order matters: the binding fields stay null
 * until attach has run.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.verification.VerificationManager;
import com.zendetra.authy.storage.JsonSerializerStorage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects values from the Application graph into {@link RegistrationProcess} members.
 *
 * Used internally by Dagger in order to perform members injection.
 */
public final class RegistrationProcess$$InjectAdapter extends Binding<RegistrationProcess>
    implements MembersInjector<RegistrationProcess> {

  private Binding<UserIdProvider> userIdStorage;
  private Binding<JsonSerializerStorage<RegistrationState>> registrationStateStorage;
  private Binding<VerificationManager> verificationManager;
  private Binding<LockManager> lockManager;
  private Binding<RegistrationApi> registrationApi;

  public RegistrationProcess$$InjectAdapter() {
    // No provide key is passed, so this binding serves only members injection under the members
    // key. It is not a singleton, and it names RegistrationProcess as the type that requires it.
    super(null, "members/com.zendetra.authy.models.RegistrationProcess", false, RegistrationProcess.class);
  }

  /**
   * Fetches references to injectable dependencies.
   *
   * Called before any call to {@link #getDependencies(Set, Set)} or {@link #injectMembers(Object)}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names, and the storage key spells out its generic argument.
    // Each request resolves through this adapter's class loader.
    userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", RegistrationProcess.class, getClass().getClassLoader());
    registrationStateStorage = (Binding<JsonSerializerStorage<RegistrationState>>) linker.requestBinding("com.zendetra.authy.storage.JsonSerializerStorage<com.zendetra.authy.models.RegistrationState>", RegistrationProcess.class, getClass().getClassLoader());
    verificationManager = (Binding<VerificationManager>) linker.requestBinding("com.zendetra.authy.models.verification.VerificationManager", RegistrationProcess.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", RegistrationProcess.class, getClass().getClassLoader());
    registrationApi = (Binding<RegistrationApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.RegistrationApi", RegistrationProcess.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding for each of the dependencies of this class.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into injectMembersBindings and none into getBindings, because field
    // injection is the only thing this adapter performs.
    injectMembersBindings.add(userIdStorage);
    injectMembersBindings.add(registrationStateStorage);
    injectMembersBindings.add(verificationManager);
    injectMembersBindings.add(lockManager);
    injectMembersBindings.add(registrationApi);
  }

  /**
   * Copies cached injectable values from the dependency bindings into {@code object}.
   */
  @Override
  public void injectMembers(RegistrationProcess object) {
    // Each get call supplies the dependency's value, so whether two processes share an instance
    // depends on how that binding is scoped.
    object.userIdStorage = userIdStorage.get();
    object.registrationStateStorage = registrationStateStorage.get();
    object.verificationManager = verificationManager.get();
    object.lockManager = lockManager.get();
    object.registrationApi = registrationApi.get();
  }

}
