/*
 * Lets the Dagger object graph build a DeviceDetailsFragment and fill its userIdStorage field.
 * attach must run first so the UserIdProvider binding is resolved; get and injectMembers then read
 * from that binding, and getDependencies reports it as a members-injection dependency.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.models.UserIdProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DeviceDetailsFragment$$InjectAdapter extends Binding<DeviceDetailsFragment> implements Provider<DeviceDetailsFragment>, MembersInjector<DeviceDetailsFragment> {
  private Binding<UserIdProvider> userIdStorage;

  public DeviceDetailsFragment$$InjectAdapter() {
    // The arguments are the key for constructing the fragment, the members key used for field
    // injection, false for not a singleton, and the class that requires the binding.
    super("com.zendetra.authy.activities.settings.DeviceDetailsFragment", "members/com.zendetra.authy.activities.settings.DeviceDetailsFragment", false, com.zendetra.authy.activities.settings.DeviceDetailsFragment.class);
  }
  @Override public void attach(Linker linker) {
    userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", com.zendetra.authy.activities.settings.DeviceDetailsFragment.class, getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userIdStorage);
  }
  @Override public DeviceDetailsFragment get() {
    DeviceDetailsFragment result = new DeviceDetailsFragment();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(DeviceDetailsFragment object) {
    // This overwrites the field with the binding's current value, so it only works after attach
    // has set userIdStorage.
    object.userIdStorage = userIdStorage.get();
  }
}
