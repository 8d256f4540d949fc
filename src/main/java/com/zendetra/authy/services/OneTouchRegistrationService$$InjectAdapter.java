/*
 * Dagger adapter that supplies OneTouchRegistrationService with its transaction manager, account
 * collection, bridge and analytics controller. It then hands the object to the AsyncTaskService
 * members binding for the superclass's fields. attach must run before get or injectMembers, since
 * attach requests each field's binding by key through this adapter's class loader. getDependencies
 * then exposes those same five bindings to the linker.
 */
package com.zendetra.authy.services;

import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OneTouchRegistrationService$$InjectAdapter extends Binding<OneTouchRegistrationService> implements Provider<OneTouchRegistrationService>, MembersInjector<OneTouchRegistrationService> {
  private Binding<TransactionManager> txManager;
  private Binding<OneTouchAccountCollection> oneTouchAccountCollection;
  private Binding<OTBridge> bridge;
  private Binding<AnalyticsController> analyticsController;
  private Binding<AsyncTaskService> supertype;

  public OneTouchRegistrationService$$InjectAdapter() {
    // false marks it as not a singleton, so get constructs a new service every time. The members
    // key lets the graph inject an instance it did not construct.
    super("com.zendetra.authy.services.OneTouchRegistrationService", "members/com.zendetra.authy.services.OneTouchRegistrationService", false, com.zendetra.authy.services.OneTouchRegistrationService.class);
  }

  @Override
  public void attach(Linker linker) {
    txManager = (Binding<TransactionManager>) linker.requestBinding("com.zendetra.authy.models.hit.TransactionManager", com.zendetra.authy.services.OneTouchRegistrationService.class, getClass().getClassLoader());
    oneTouchAccountCollection = (Binding<OneTouchAccountCollection>) linker.requestBinding("com.zendetra.authy.models.onetouch.OneTouchAccountCollection", com.zendetra.authy.services.OneTouchRegistrationService.class, getClass().getClassLoader());
    bridge = (Binding<OTBridge>) linker.requestBinding("com.zendetra.authy.models.OTBridge", com.zendetra.authy.services.OneTouchRegistrationService.class, getClass().getClassLoader());
    analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", com.zendetra.authy.services.OneTouchRegistrationService.class, getClass().getClassLoader());
    // A members/ key: through this binding the superclass is injected into, never constructed.
    supertype = (Binding<AsyncTaskService>) linker.requestBinding("members/com.zendetra.authy.services.AsyncTaskService", com.zendetra.authy.services.OneTouchRegistrationService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members-injection dependencies because the service is built with its no-argument
    // constructor.
    injectMembersBindings.add(txManager);
    injectMembersBindings.add(oneTouchAccountCollection);
    injectMembersBindings.add(bridge);
    injectMembersBindings.add(analyticsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OneTouchRegistrationService get() {
    OneTouchRegistrationService result = new OneTouchRegistrationService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OneTouchRegistrationService object) {
    object.txManager = txManager.get();
    object.oneTouchAccountCollection = oneTouchAccountCollection.get();
    object.bridge = bridge.get();
    object.analyticsController = analyticsController.get();
    // Runs after the four subclass fields are set.
    supertype.injectMembers(object);
  }

}
