/*
 * Dagger adapter that fills the four @Inject fields of FetchTransactionsService, then lets the
 * AsyncTaskService binding inject the fields declared on the superclass. The linker calls attach
 * first, which resolves each field's binding by its key. getDependencies then reports those
 * bindings so the graph can validate and link them. Only after that may get or injectMembers run,
 * since every binding field is null before attach.
 */
package com.zendetra.authy.services;

import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.util.NotificationHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FetchTransactionsService$$InjectAdapter extends Binding<FetchTransactionsService> implements Provider<FetchTransactionsService>, MembersInjector<FetchTransactionsService> {
  private Binding<TransactionManager> txManager;
  private Binding<ActivityLauncher> activityLauncher;
  private Binding<OTBridge> otBridge;
  private Binding<NotificationHelper> notificationHelper;
  private Binding<AsyncTaskService> supertype;

  public FetchTransactionsService$$InjectAdapter() {
    // Registered under a provide key and a members key, and not as a singleton, so every get call
    // builds a fresh service.
    super("com.zendetra.authy.services.FetchTransactionsService", "members/com.zendetra.authy.services.FetchTransactionsService", false, com.zendetra.authy.services.FetchTransactionsService.class);
  }

  @Override
  public void attach(Linker linker) {
    txManager = (Binding<TransactionManager>) linker.requestBinding("com.zendetra.authy.models.hit.TransactionManager", com.zendetra.authy.services.FetchTransactionsService.class, getClass().getClassLoader());
    activityLauncher = (Binding<ActivityLauncher>) linker.requestBinding("com.zendetra.authy.models.ActivityLauncher", com.zendetra.authy.services.FetchTransactionsService.class, getClass().getClassLoader());
    otBridge = (Binding<OTBridge>) linker.requestBinding("com.zendetra.authy.models.OTBridge", com.zendetra.authy.services.FetchTransactionsService.class, getClass().getClassLoader());
    notificationHelper = (Binding<NotificationHelper>) linker.requestBinding("com.zendetra.authy.util.NotificationHelper", com.zendetra.authy.services.FetchTransactionsService.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into the superclass, not for a way to
    // construct an AsyncTaskService.
    supertype = (Binding<AsyncTaskService>) linker.requestBinding("members/com.zendetra.authy.services.AsyncTaskService", com.zendetra.authy.services.FetchTransactionsService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set because the no-argument constructor needs none of
    // them.
    injectMembersBindings.add(txManager);
    injectMembersBindings.add(activityLauncher);
    injectMembersBindings.add(otBridge);
    injectMembersBindings.add(notificationHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FetchTransactionsService get() {
    FetchTransactionsService result = new FetchTransactionsService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FetchTransactionsService object) {
    object.txManager = txManager.get();
    object.activityLauncher = activityLauncher.get();
    object.otBridge = otBridge.get();
    object.notificationHelper = notificationHelper.get();
    // Subclass fields are set first, then the supertype binding fills the fields declared in
    // AsyncTaskService.
    supertype.injectMembers(object);
  }

}
