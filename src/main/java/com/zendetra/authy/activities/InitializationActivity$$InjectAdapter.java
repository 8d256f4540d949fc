/*
 * Builds InitializationActivity instances for the Dagger 1 graph and sets their two injected
 * fields. attach resolves a lazy TokensCollection binding and a LockManager binding, and
 * getDependencies reports both. get constructs the activity and calls injectMembers, which needs
 * attach to have run first. No superclass binding is requested, so only these two fields are
 * filled.
 */
package com.zendetra.authy.activities;

import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.tokens.TokensCollection;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * WARNING - This class is generated. Modify at your own risk.
 */
public final class InitializationActivity$$InjectAdapter extends Binding<InitializationActivity> implements Provider<InitializationActivity>, MembersInjector<InitializationActivity> {
  private Binding<Lazy<TokensCollection>> tokensCollection;
  private Binding<LockManager> lockManager;

  public InitializationActivity$$InjectAdapter() {
    super("com.zendetra.authy.activities.InitializationActivity", "members/com.zendetra.authy.activities.InitializationActivity", false, InitializationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requesting the key as Lazy<TokensCollection> makes the graph inject a wrapper, and the
    // collection is only created when the activity calls get() on it.
    tokensCollection = (Binding<Lazy<TokensCollection>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.tokens.TokensCollection>", InitializationActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", InitializationActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into injectMembersBindings because they are injected as fields and the constructor
    // takes no arguments.
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(lockManager);
  }

  @Override
  public InitializationActivity get() {
    InitializationActivity result = new InitializationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InitializationActivity object) {
    // Only the wrapper is stored here, so the TokensCollection is not built at injection time.
    object.tokensCollection = tokensCollection.get();
    object.lockManager = lockManager.get();
  }
}
