/*
 * Dagger members-injection binding for FetchApprovalRequestsTask. attach requests bindings for the
 * transaction manager, the OneTouch bridge, the Otto bus and BackgroundTask's own members;
 * getDependencies lists them; injectMembers sets the three fields and then lets the supertype
 * binding inject the rest. attach must precede injectMembers or the bindings are null.
 */
package com.zendetra.authy.models.push;

import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.hit.TransactionManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link com.zendetra.authy.models.push.FetchApprovalRequestsTask}'s members.
 */
public final class FetchApprovalRequestsTask$$InjectAdapter extends Binding<FetchApprovalRequestsTask>
    implements MembersInjector<FetchApprovalRequestsTask> {
  private Binding<TransactionManager> txManager;
  private Binding<OTBridge> otBridge;
  private Binding<Bus> bus;
  /**
   * Binding for members declared on BackgroundTask, injected after this class's own fields.
   */
  private Binding<BackgroundTask> supertype;

  public FetchApprovalRequestsTask$$InjectAdapter() {
    // Members-only key with a null provide key: the adapter injects instances built elsewhere and
    // is not a singleton.
    super(null, "members/com.zendetra.authy.models.push.FetchApprovalRequestsTask", false, FetchApprovalRequestsTask.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    txManager = (Binding<TransactionManager>) linker.requestBinding("com.zendetra.authy.models.hit.TransactionManager", FetchApprovalRequestsTask.class, getClass().getClassLoader());
    otBridge = (Binding<OTBridge>) linker.requestBinding("com.zendetra.authy.models.OTBridge", FetchApprovalRequestsTask.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FetchApprovalRequestsTask.class, getClass().getClassLoader());
    // The extra flags accept a superclass without injectable members and mark the binding as a
    // library binding.
    supertype = (Binding<BackgroundTask>) linker.requestBinding("members/com.zendetra.authy.models.api.BackgroundTask", FetchApprovalRequestsTask.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(txManager);
    injectMembersBindings.add(otBridge);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(FetchApprovalRequestsTask object) {
    object.txManager = txManager.get();
    object.otBridge = otBridge.get();
    object.bus = bus.get();
    // Field order matters only in that the superclass members come last.
    supertype.injectMembers(object);
  }

}
