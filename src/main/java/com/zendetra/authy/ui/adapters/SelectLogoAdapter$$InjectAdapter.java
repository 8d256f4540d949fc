/*
 * Injects the assets manager and tokens config into a SelectLogoAdapter through Dagger's Binding
 * API. attach must run first: it resolves both dependencies by key through the Linker.
 * getDependencies then reports them as members-injection dependencies, and injectMembers copies
 * each binding's current value into the adapter's fields.
 */
package com.zendetra.authy.ui.adapters;

import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.util.AuthyAssetsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SelectLogoAdapter$$InjectAdapter extends Binding<SelectLogoAdapter> implements MembersInjector<SelectLogoAdapter> {
  private Binding<AuthyAssetsManager> assetsManager;
  private Binding<TokensConfig> tokensConfig;

  public SelectLogoAdapter$$InjectAdapter() {
    // A null provide key and a members key mean this binding only injects fields into an existing
    // object and is not a singleton.
    super(null, "members/com.zendetra.authy.ui.adapters.SelectLogoAdapter", false, SelectLogoAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    assetsManager = (Binding<AuthyAssetsManager>) linker.requestBinding("com.zendetra.authy.util.AuthyAssetsManager", SelectLogoAdapter.class, getClass().getClassLoader());
    tokensConfig = (Binding<TokensConfig>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensConfig", SelectLogoAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(assetsManager);
    injectMembersBindings.add(tokensConfig);
  }

  @Override
  public void injectMembers(SelectLogoAdapter object) {
    // Writing straight to the fields works only because they are package-private and this class is
    // in the same package.
    object.assetsManager = assetsManager.get();
    object.tokensConfig = tokensConfig.get();
  }
}
