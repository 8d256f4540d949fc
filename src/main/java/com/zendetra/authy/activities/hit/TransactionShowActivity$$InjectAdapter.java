/*
 * Dagger binding that builds a TransactionShowActivity and fills its injected fields. The linker
 * first calls attach to resolve one binding per field, plus a members binding for BaseActivity.
 * getDependencies reports all of them as member-injection dependencies, and get or injectMembers
 * reads each binding to set the activity's fields before passing the object to the BaseActivity
 * binding. attach must run before get or injectMembers, since every binding field stays null until
 * then.
 */
package com.zendetra.authy.activities.hit;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.hit.TransactionManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TransactionShowActivity$$InjectAdapter extends Binding<TransactionShowActivity> implements Provider<TransactionShowActivity>, MembersInjector<TransactionShowActivity> {
  private Binding<TransactionManager> txManager;
  private Binding<Bus> bus;
  private Binding<OTBridge> otBridge;
  private Binding<AnalyticsController> analyticsController;
  private Binding<LockManager> lockManager;
  private Binding<BaseActivity> supertype;

  public TransactionShowActivity$$InjectAdapter() {
    // The first key provides new instances and the members/ key injects existing ones; false means
    // the binding is not a singleton.
    super("com.zendetra.authy.activities.hit.TransactionShowActivity", "members/com.zendetra.authy.activities.hit.TransactionShowActivity", false, TransactionShowActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    txManager = (Binding<TransactionManager>)linker.requestBinding("com.zendetra.authy.models.hit.TransactionManager", TransactionShowActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", TransactionShowActivity.class, getClass().getClassLoader());
    otBridge = (Binding<OTBridge>)linker.requestBinding("com.zendetra.authy.models.OTBridge", TransactionShowActivity.class, getClass().getClassLoader());
    analyticsController = (Binding<AnalyticsController>)linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", TransactionShowActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>)linker.requestBinding("com.zendetra.authy.models.LockManager", TransactionShowActivity.class, getClass().getClassLoader());
    // A members-only key: this binding injects BaseActivity's fields into the given object rather
    // than constructing a BaseActivity.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", TransactionShowActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members set and none into the get set, because the activity is built
    // with its no-argument constructor and needs them only for field injection.
    injectMembersBindings.add(txManager);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(otBridge);
    injectMembersBindings.add(analyticsController);
    injectMembersBindings.add(lockManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TransactionShowActivity get() {
    TransactionShowActivity result = new TransactionShowActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TransactionShowActivity object) {
    object.txManager = txManager.get();
    object.bus = bus.get();
    object.otBridge = otBridge.get();
    object.analyticsController = analyticsController.get();
    object.lockManager = lockManager.get();
    // The superclass fields are filled after this class's own five.
    supertype.injectMembers(object);
  }

}
