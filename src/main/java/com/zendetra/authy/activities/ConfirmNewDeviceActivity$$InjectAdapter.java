/*
 * Builds ConfirmNewDeviceActivity instances and fills their injected fields for the Dagger 1
 * object graph. attach asks the Linker for a binding for each of four dependencies plus the
 * members-only binding of BaseActivity. getDependencies reports those bindings to the graph, and
 * get creates the activity and passes it to injectMembers. injectMembers copies one value into
 * each of the four fields and then lets the supertype binding fill the inherited ones, so attach
 * must have run before either call.
 */
package com.zendetra.authy.activities;

import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.api.apis.DevicesApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * WARNING - This class is generated. Modify at your own risk.
 */
public final class ConfirmNewDeviceActivity$$InjectAdapter extends Binding<ConfirmNewDeviceActivity> implements Provider<ConfirmNewDeviceActivity>, MembersInjector<ConfirmNewDeviceActivity> {
  private Binding<UserIdProvider> userIdStorage;
  private Binding<DevicesApi> devicesApi;
  private Binding<AnalyticsController> analyticsController;
  private Binding<LockManager> lockManager;
  private Binding<BaseActivity> supertype;

  public ConfirmNewDeviceActivity$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a false singleton flag and the
    // class, so every get() builds a new activity.
    super("com.zendetra.authy.activities.ConfirmNewDeviceActivity", "members/com.zendetra.authy.activities.ConfirmNewDeviceActivity", false, ConfirmNewDeviceActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", ConfirmNewDeviceActivity.class, getClass().getClassLoader());
    devicesApi = (Binding<DevicesApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.DevicesApi", ConfirmNewDeviceActivity.class, getClass().getClassLoader());
    analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ConfirmNewDeviceActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", ConfirmNewDeviceActivity.class, getClass().getClassLoader());
    // The "members/" key resolves a binding that only injects BaseActivity's fields and does not
    // construct a BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ConfirmNewDeviceActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and getBindings stays empty, because the
    // constructor used by get() takes no injected arguments.
    injectMembersBindings.add(userIdStorage);
    injectMembersBindings.add(devicesApi);
    injectMembersBindings.add(analyticsController);
    injectMembersBindings.add(lockManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfirmNewDeviceActivity get() {
    ConfirmNewDeviceActivity result = new ConfirmNewDeviceActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfirmNewDeviceActivity object) {
    // Each value comes from the binding's own get(), so whether it is shared between activities
    // depends on how that type is bound.
    object.userIdStorage = userIdStorage.get();
    object.devicesApi = devicesApi.get();
    object.analyticsController = analyticsController.get();
    object.lockManager = lockManager.get();
    // The supertype runs last, so the inherited BaseActivity fields are set as well as the four
    // declared here.
    supertype.injectMembers(object);
  }
}
