/*
 * Dagger members injector for AuthyAssetsManager. It requests a Lazy<AssetsApi> binding by its
 * generic type key and stores it in the assetsApi field. Because a Lazy is injected, the AssetsApi
 * itself is only obtained when the manager calls get() while downloading the manifest. No
 * supertype binding is requested.
 */
package com.zendetra.authy.util;

import com.zendetra.authy.models.api.apis.AssetsApi;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AuthyAssetsManager$$InjectAdapter extends Binding<AuthyAssetsManager> implements MembersInjector<AuthyAssetsManager> {
  private Binding<Lazy<AssetsApi>> assetsApi;

  public AuthyAssetsManager$$InjectAdapter() {
    // A null provide key makes this a members-only binding for already-constructed managers; false
    // marks it as not a singleton.
    super(null, "members/com.zendetra.authy.util.AuthyAssetsManager", false, AuthyAssetsManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    assetsApi = (Binding<Lazy<AssetsApi>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.api.apis.AssetsApi>", AuthyAssetsManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(assetsApi);
  }

  @Override
  public void injectMembers(AuthyAssetsManager object) {
    object.assetsApi = assetsApi.get();
  }

}
