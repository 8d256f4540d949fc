/*
 * Dagger members injector for AsyncTaskService: attach resolves the Otto Bus binding,
 * getDependencies lists it, and injectMembers sets the service's bus field.
 */
package com.zendetra.authy.services;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-type Binding for {@link AsyncTaskService}, injecting its
 * {@link javax.inject.Inject @Inject}-annotated fields.
 */
public final class AsyncTaskService$$InjectAdapter extends Binding<AsyncTaskService>
    implements MembersInjector<AsyncTaskService> {
  private Binding<Bus> bus;

  public AsyncTaskService$$InjectAdapter() {
    // The provide key is null and there is no get method, so this binding only injects members
    // into a service the system has already created.
    super(null, "members/com.zendetra.authy.services.AsyncTaskService", false, AsyncTaskService.class);
  }
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>)linker
        .requestBinding("com.squareup.otto.Bus", AsyncTaskService.class,
            getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings,
                                        Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }
  @Override public void injectMembers(AsyncTaskService object) {
    object.bus = bus.get();
  }
}
