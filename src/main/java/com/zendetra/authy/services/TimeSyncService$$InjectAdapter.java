/*
 * Supplies TimeSyncService objects to dagger. attach looks up the Bus binding through the Linker,
 * and getDependencies reports it as a members dependency. get builds the service with its
 * no-argument constructor and fills its bus field through injectMembers. attach must run before
 * get or injectMembers, because both read the bus binding that attach sets.
 */
package com.zendetra.authy.services;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding of dagger members.
 */
public final class TimeSyncService$$InjectAdapter extends Binding<TimeSyncService>
    implements Provider<TimeSyncService>, MembersInjector<TimeSyncService> {

  private Binding<Bus> bus;

  public TimeSyncService$$InjectAdapter() {
    super("com.zendetra.authy.services.TimeSyncService", "members/com.zendetra.authy.services.TimeSyncService", false,
        TimeSyncService.class);
  }

  @Override
  public void attach(Linker linker) {
    // The string key must match the key under which the Bus binding is registered, or the lookup
    // cannot link it.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TimeSyncService.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }

  @Override
  public TimeSyncService get() {
    TimeSyncService result = new TimeSyncService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeSyncService object) {
    // Assigns the package-visible field directly, so the two classes must stay in the same
    // package.
    object.bus = bus.get();
  }
}
