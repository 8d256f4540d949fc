/*
 * Dagger adapter that sets SyncAssetService's asset manager and token collection once attach has
 * resolved their bindings. Unlike the other service adapters it has no supertype binding, because
 * the superclass is the platform IntentService, which has no injected fields.
 */
package com.zendetra.authy.services;

import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.AuthyAssetsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SyncAssetService$$InjectAdapter extends Binding<SyncAssetService> implements Provider<SyncAssetService>, MembersInjector<SyncAssetService> {
  private Binding<AuthyAssetsManager> assetManager;
  private Binding<TokensCollection> tokensCollection;

  public SyncAssetService$$InjectAdapter() {
    // Not a singleton, so each get builds a new service.
    super("com.zendetra.authy.services.SyncAssetService", "members/com.zendetra.authy.services.SyncAssetService", false, com.zendetra.authy.services.SyncAssetService.class);
  }

  @Override
  public void attach(Linker linker) {
    assetManager = (Binding<AuthyAssetsManager>) linker.requestBinding("com.zendetra.authy.util.AuthyAssetsManager", com.zendetra.authy.services.SyncAssetService.class, getClass().getClassLoader());
    tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", com.zendetra.authy.services.SyncAssetService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies; the no-argument constructor needs neither.
    injectMembersBindings.add(assetManager);
    injectMembersBindings.add(tokensCollection);
  }

  @Override
  public SyncAssetService get() {
    SyncAssetService result = new SyncAssetService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SyncAssetService object) {
    // Fields are assigned directly; nothing else is injected.
    object.assetManager = assetManager.get();
    object.tokensCollection = tokensCollection.get();
  }

}
