/*
 * Dagger members-injection binding that fills AddDeviceMatcher's three @Inject fields and then the
 * fields of its superclass. attach resolves each dependency through the Linker, getDependencies
 * reports those bindings to the graph, and injectMembers copies the provided values into the
 * object. attach must run before injectMembers, because the binding fields stay null until it
 * does.
 */
package com.zendetra.authy.models.push;

import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.DevicesApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link com.zendetra.authy.models.push.AddDeviceMatcher}'s members.
 */
public final class AddDeviceMatcher$$InjectAdapter extends Binding<AddDeviceMatcher>
    implements MembersInjector<AddDeviceMatcher> {
  private Binding<com.zendetra.authy.models.MasterApp> masterApp;
  private Binding<com.zendetra.authy.models.UserIdProvider> userIdProvider;
  private Binding<com.zendetra.authy.models.api.apis.DevicesApi> devicesApi;
  /**
   * Injects whatever members TypeNotifMatcher itself declares, so superclass injection goes
   * through that class's own binding.
   */
  private Binding<NotificationParser.TypeNotifMatcher> supertype;

  public AddDeviceMatcher$$InjectAdapter() {
    // A null provide key with a "members/" key means this binding only injects an existing
    // instance and cannot construct one; false marks it as not a singleton.
    super(null, "members/com.zendetra.authy.models.push.AddDeviceMatcher", false, AddDeviceMatcher.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    masterApp = (Binding<MasterApp>) linker.requestBinding("com.zendetra.authy.models.MasterApp", AddDeviceMatcher.class, getClass().getClassLoader());
    userIdProvider = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", AddDeviceMatcher.class, getClass().getClassLoader());
    devicesApi = (Binding<DevicesApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.DevicesApi", AddDeviceMatcher.class, getClass().getClassLoader());
    // The trailing flags let the superclass binding resolve even when TypeNotifMatcher has no
    // injected members, and mark it as a library binding.
    supertype = (Binding<NotificationParser.TypeNotifMatcher>) linker.requestBinding("members/com.zendetra.authy.models.push.NotificationParser$TypeNotifMatcher", AddDeviceMatcher.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is listed as a members-injection dependency and none under getBindings,
    // matching the members-only key.
    injectMembersBindings.add(masterApp);
    injectMembersBindings.add(userIdProvider);
    injectMembersBindings.add(devicesApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AddDeviceMatcher object) {
    object.masterApp = masterApp.get();
    object.userIdProvider = userIdProvider.get();
    object.devicesApi = devicesApi.get();
    // The subclass fields are set before the superclass members are injected.
    supertype.injectMembers(object);
  }

}
