/*
 * Supplies TransactionsListActivity instances and fills in their injected fields through the
 * linker. attach resolves bindings for TransactionManager, Bus, LockManager and the BaseActivity
 * members, and it must run before get or injectMembers, because both dereference those bindings.
 * get builds an activity with the no-argument constructor and then fills it exactly as
 * injectMembers does.
 */
package com.zendetra.authy.activities.hit;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.hit.TransactionManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link TransactionsListActivity}'s members.
 *
 */
public final class TransactionsListActivity$$InjectAdapter extends Binding<TransactionsListActivity>
    implements MembersInjector<TransactionsListActivity>, Provider<TransactionsListActivity> {
  private Binding<TransactionManager> txManager;
  private Binding<Bus> bus;
  private Binding<LockManager> lockManager;
  /**
   * Requested by the BaseActivity members key, so this binding injects the parent class's fields
   * into an existing object rather than providing a new instance.
   */
  private Binding<BaseActivity> supertype;

  public TransactionsListActivity$$InjectAdapter() {
    super("com.zendetra.authy.activities.hit.TransactionsListActivity",
        "members/com.zendetra.authy.activities.hit.TransactionsListActivity", false,
        TransactionsListActivity.class);
  }

  @SuppressWarnings("unchecked") @Override public void attach(Linker linker) {
    txManager =
        (Binding<TransactionManager>) linker.requestBinding("com.zendetra.authy.models.hit.TransactionManager",
            TransactionsListActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
        TransactionsListActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager",
        TransactionsListActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding(
        "members/com.zendetra.authy.activities.BaseActivity",
        TransactionsListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All four bindings are listed as members-injection dependencies. Nothing goes into getBindings
   * because the activity is created with a plain constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(txManager);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(lockManager);
    injectMembersBindings.add(supertype);
  }

  @Override public TransactionsListActivity get() {
    TransactionsListActivity result = new TransactionsListActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TransactionsListActivity object) {
    object.txManager = txManager.get();
    object.bus = bus.get();
    object.lockManager = lockManager.get();
    // The subclass fields are set first, then the BaseActivity fields are filled through the
    // supertype binding.
    supertype.injectMembers(object);
  }
}
