/*
 * Dagger 1 binding that both creates DevicesFragment instances and fills their injected fields.
 * The linker first calls attach, which resolves one binding per injected field by its type key and
 * stores it in the matching field here; getDependencies then reports all eight as
 * members-injection dependencies. get builds a fragment with its no-argument constructor and
 * passes it to injectMembers, which copies each binding's current value into the fragment field of
 * the same name. attach must run before get or injectMembers, because until then every Binding
 * field is null.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.squareup.otto.Bus;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DevicesFragment$$InjectAdapter extends Binding<DevicesFragment> implements Provider<DevicesFragment>, MembersInjector<DevicesFragment> {
  /**
   * Each of these fields holds the resolved binding for the fragment field of the same name and
   * stays null until attach runs.
   */
  private Binding<DevicesCollection> devicesCollection;
  private Binding<UserIdProvider> userIdStorage;
  /**
   * The key wraps DeviceIdProvider in dagger.Lazy, so the fragment receives a Lazy and the
   * provider is only obtained when the fragment calls get() on it.
   */
  private Binding<Lazy<DeviceIdProvider>> deviceIdProvider;
  private Binding<AccountApi> userApi;
  private Binding<DevicesApi> devicesApi;
  private Binding<Bus> bus;
  private Binding<ActivityLauncher> launcher;
  private Binding<AnalyticsController> analyticsController;

  public DevicesFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds a "members/" prefix; false marks
    // the binding as not a singleton, so each get() returns a new fragment.
    super("com.zendetra.authy.activities.settings.DevicesFragment", "members/com.zendetra.authy.activities.settings.DevicesFragment", false, DevicesFragment.class);
  }

  /**
   * Requests the bindings of all injected fields from the {@code Linker}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field, DevicesFragment is named as the
    // requester, and this adapter's class loader is used for the lookup.
    devicesCollection = (Binding<DevicesCollection>) linker.requestBinding("com.zendetra.authy.models.DevicesCollection", DevicesFragment.class, getClass().getClassLoader());
    userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", DevicesFragment.class, getClass().getClassLoader());
    // For a Lazy field the key is the generic type written out in full, matching the declared
    // field type exactly.
    deviceIdProvider = (Binding<Lazy<DeviceIdProvider>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.DeviceIdProvider>", DevicesFragment.class, getClass().getClassLoader());
    userApi = (Binding<AccountApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.AccountApi", DevicesFragment.class, getClass().getClassLoader());
    devicesApi = (Binding<DevicesApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.DevicesApi", DevicesFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DevicesFragment.class, getClass().getClassLoader());
    launcher = (Binding<ActivityLauncher>) linker.requestBinding("com.zendetra.authy.models.ActivityLauncher", DevicesFragment.class, getClass().getClassLoader());
    analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", DevicesFragment.class, getClass().getClassLoader());
  }

  /**
   * Each of this binding's field dependencies is added to {@code
   * injectMembersBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fragment has no constructor dependencies, so getBindings is left untouched and all eight
    // field bindings go into injectMembersBindings.
    injectMembersBindings.add(devicesCollection);
    injectMembersBindings.add(userIdStorage);
    injectMembersBindings.add(deviceIdProvider);
    injectMembersBindings.add(userApi);
    injectMembersBindings.add(devicesApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(launcher);
    injectMembersBindings.add(analyticsController);
  }

  /**
   * Creates a new instance and injects its members before returning it.
   */
  @Override
  public DevicesFragment get() {
    // The no-argument constructor is used, so the fragment is returned only after every injected
    // field has been set.
    DevicesFragment result = new DevicesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of {@code object}, whose bindings were
   * returned by {@link #getDependencies}.
   */
  @Override
  public void injectMembers(DevicesFragment object) {
    // Each value comes from the binding resolved in attach and overwrites whatever the field held
    // before.
    object.devicesCollection = devicesCollection.get();
    object.userIdStorage = userIdStorage.get();
    object.deviceIdProvider = deviceIdProvider.get();
    object.userApi = userApi.get();
    object.devicesApi = devicesApi.get();
    object.bus = bus.get();
    object.launcher = launcher.get();
    object.analyticsController = analyticsController.get();
  }
}
