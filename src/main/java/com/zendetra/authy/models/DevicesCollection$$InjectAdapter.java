/*
 * Supplies DevicesCollection instances to the Dagger object graph. attach resolves one binding per
 * dependency from its string key, and getDependencies reports those bindings back to the graph.
 * get builds the object with the Context binding and then fills its fields. attach must run before
 * get or injectMembers, because both read the bindings it stores and each binding is null until
 * then.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.storage.DevicesStorage;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding implementation for constructing {@link DevicesCollection} and injecting its members.
 */
public final class DevicesCollection$$InjectAdapter extends Binding<DevicesCollection> implements Provider<DevicesCollection>, MembersInjector<DevicesCollection> {
  private Binding<Context> contextBinding;
  private Binding<DevicesApi> devicesApiBinding;
  private Binding<UserIdProvider> userIdProviderBinding;
  private Binding<DeviceIdProvider> deviceIdProviderBinding;
  private Binding<DevicesStorage> devicesStorageBinding;
  private Binding<Bus> eventBusBinding;
  /**
   * Points at StorableCollection's members-only binding, which fills fields the superclass
   * declares instead of building an instance.
   */
  private Binding<StorableCollection> storableCollectionBinding;

  public DevicesCollection$$InjectAdapter() {
    // The first key is used when a DevicesCollection itself is requested, and the second when only
    // its fields are injected. The false flag makes every get() build a new instance.
    super("com.zendetra.authy.models.DevicesCollection", "members/com.zendetra.authy.models.DevicesCollection", false, DevicesCollection.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", DevicesCollection.class, getClass().getClassLoader());
    devicesApiBinding = (Binding<DevicesApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.DevicesApi", DevicesCollection.class, getClass().getClassLoader());
    userIdProviderBinding = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", DevicesCollection.class, getClass().getClassLoader());
    deviceIdProviderBinding = (Binding<DeviceIdProvider>) linker.requestBinding("com.zendetra.authy.models.DeviceIdProvider", DevicesCollection.class, getClass().getClassLoader());
    devicesStorageBinding = (Binding<DevicesStorage>) linker.requestBinding("com.zendetra.authy.storage.DevicesStorage", DevicesCollection.class, getClass().getClassLoader());
    eventBusBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DevicesCollection.class, getClass().getClassLoader());
    // The members/ prefix asks for field injection only. The trailing false and true mark the
    // superclass as not required to have injected members and as a library binding.
    storableCollectionBinding = (Binding<StorableCollection>) linker.requestBinding("members/com.zendetra.authy.models.StorableCollection", DevicesCollection.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies for a given
   * implementation.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context goes into the get set because it is the constructor argument. The remaining bindings
    // are only used to fill fields.
    getBindings.add(contextBinding);
    injectMembersBindings.add(devicesApiBinding);
    injectMembersBindings.add(userIdProviderBinding);
    injectMembersBindings.add(deviceIdProviderBinding);
    injectMembersBindings.add(devicesStorageBinding);
    injectMembersBindings.add(eventBusBinding);
    injectMembersBindings.add(storableCollectionBinding);
  }

  @Override
  public DevicesCollection get() {
    DevicesCollection result = new DevicesCollection(contextBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DevicesCollection object) {
    object.devicesApi = devicesApiBinding.get();
    object.userIdProvider = userIdProviderBinding.get();
    object.deviceIdProvider = deviceIdProviderBinding.get();
    object.devicesStorage = devicesStorageBinding.get();
    object.eventBus = eventBusBinding.get();
    // Runs on the same object after the five subclass fields are set, so the inherited injected
    // fields are filled as well.
    storableCollectionBinding.injectMembers(object);
  }
}
