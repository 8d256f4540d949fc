/*
 * Builds DecryptAccountsActivity instances and fills their injected fields for Dagger's runtime
 * graph. attach resolves one binding per injected field, plus a members binding for BaseActivity.
 * It must run before get or injectMembers, because both read those bindings. get creates the
 * activity with its no-argument constructor and then injects it. injectMembers sets this class's
 * four fields and then hands the object to the BaseActivity injector.
 */
package com.zendetra.authy.activities.authenticator;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class type adapter that injects a type's fields.
 * This type was generated from jsr330 injections in com.zendetra.authy.activities.authenticator.DecryptAccountsActivity.
 */
public final class DecryptAccountsActivity$$InjectAdapter extends Binding<DecryptAccountsActivity>
    implements Provider<DecryptAccountsActivity>, MembersInjector<DecryptAccountsActivity> {
  private Binding<Bus> bus;
  private Binding<BackupManager> backupManager;
  private Binding<TokensCollection> tokensCollection;
  private Binding<LockManager> lockManager;
  private Binding<BaseActivity> supertype;

  public DecryptAccountsActivity$$InjectAdapter() {
    // The first key is used for providing instances and the members/ key for field injection;
    // NOT_SINGLETON means each get call yields a new activity.
    super("com.zendetra.authy.activities.authenticator.DecryptAccountsActivity", "members/com.zendetra.authy.activities.authenticator.DecryptAccountsActivity", NOT_SINGLETON, DecryptAccountsActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DecryptAccountsActivity.class, getClass().getClassLoader());
    backupManager = (Binding<BackupManager>) linker.requestBinding("com.zendetra.authy.models.BackupManager", DecryptAccountsActivity.class, getClass().getClassLoader());
    tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", DecryptAccountsActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", DecryptAccountsActivity.class, getClass().getClassLoader());
    // The members/ key asks for BaseActivity's field injector rather than a provider of a new
    // BaseActivity, so inherited fields are filled on the same object.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", DecryptAccountsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(backupManager);
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(lockManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DecryptAccountsActivity get() {
    DecryptAccountsActivity result = new DecryptAccountsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DecryptAccountsActivity object) {
    object.bus = bus.get();
    object.backupManager = backupManager.get();
    object.tokensCollection = tokensCollection.get();
    object.lockManager = lockManager.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
