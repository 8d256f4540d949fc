package com.zendetra.authy.models;

import com.zendetra.authy.util.AuthyAssetsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AuthyAssetData$$InjectAdapter extends Binding<AuthyAssetData> implements Provider<AuthyAssetData>, MembersInjector<AuthyAssetData> {
  private Binding<AuthyAssetsManager> assetManager;
  private Binding<AssetData> supertype;

  public AuthyAssetData$$InjectAdapter() {
    // The provider key and the members key are both registered for this class. The false flag
    // makes the binding not a singleton, so each get() returns a new instance.
    super("com.zendetra.authy.models.AuthyAssetData", "members/com.zendetra.authy.models.AuthyAssetData", false, AuthyAssetData.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    assetManager = (Binding<AuthyAssetsManager>) linker.requestBinding("com.zendetra.authy.util.AuthyAssetsManager", AuthyAssetData.class, getClass().getClassLoader());
    // Members binding of the superclass. The false flag lets AssetData have no injectable members
    // of its own.
    supertype = (Binding<AssetData>) linker.requestBinding("members/com.zendetra.authy.models.AssetData", AuthyAssetData.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members dependencies, since the object is built with its no-arg constructor.
    injectMembersBindings.add(assetManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public AuthyAssetData get() {
    AuthyAssetData result = new AuthyAssetData();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code object}, including injectable members
   * inherited from supertypes.
   */
  @Override
  public void injectMembers(AuthyAssetData object) {
    // Sets this class's own field first, then the fields inherited from AssetData.
    object.assetManager = assetManager.get();
    supertype.injectMembers(object);
  }
}
