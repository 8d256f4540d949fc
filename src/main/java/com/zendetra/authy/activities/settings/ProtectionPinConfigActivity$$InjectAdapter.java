/*
 * Supplies ProtectionPinConfigActivity instances and fills their injected fields from a dependency
 * graph. attach looks up one binding per dependency by its string key. injectMembers copies each
 * binding's current value into the matching activity field, then passes the object to the
 * BaseActivity members binding. get builds a new activity and runs the same injection on it.
 * attach must run before either of the other two, because until then every binding field is null.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.fingerprint.FingerprintHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProtectionPinConfigActivity$$InjectAdapter extends Binding<ProtectionPinConfigActivity> implements Provider<ProtectionPinConfigActivity>, MembersInjector<ProtectionPinConfigActivity> {
  private Binding<AnalyticsController> analyticsController;
  private Binding<LockManager> lockManager;
  private Binding<FingerprintHelper> fingerprintHelper;
  /**
   * Fills the fields declared on BaseActivity; it runs after this class's own three fields are
   * assigned.
   */
  private Binding<BaseActivity> supertype;

  public ProtectionPinConfigActivity$$InjectAdapter() {
    // The first key is the class's full name and the second adds a "members/" prefix to it. The
    // false argument leaves the binding unscoped, so each get call builds a new activity.
    super("com.zendetra.authy.activities.settings.ProtectionPinConfigActivity", "members/com.zendetra.authy.activities.settings.ProtectionPinConfigActivity", false, ProtectionPinConfigActivity.class);
  }

  @Override public void attach(Linker linker) {
    // Keys are plain strings matched against the graph, so renaming or moving a dependency class
    // without updating its string here breaks resolution.
    analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ProtectionPinConfigActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", ProtectionPinConfigActivity.class, getClass().getClassLoader());
    fingerprintHelper = (Binding<FingerprintHelper>) linker.requestBinding("com.zendetra.authy.models.fingerprint.FingerprintHelper", ProtectionPinConfigActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ProtectionPinConfigActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> notInjectedBindings) {
    // Every dependency is reported in the second set and none in the first, so the graph can check
    // and link all four.
    notInjectedBindings.add(analyticsController);
    notInjectedBindings.add(lockManager);
    notInjectedBindings.add(fingerprintHelper);
    notInjectedBindings.add(supertype);
  }

  @Override public ProtectionPinConfigActivity get() {
    ProtectionPinConfigActivity result = new ProtectionPinConfigActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ProtectionPinConfigActivity object) {
    object.analyticsController = analyticsController.get();
    object.lockManager = lockManager.get();
    object.fingerprintHelper = fingerprintHelper.get();
    supertype.injectMembers(object);
  }
}
