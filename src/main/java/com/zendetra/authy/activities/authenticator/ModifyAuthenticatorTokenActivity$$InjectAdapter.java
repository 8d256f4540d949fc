/*
 * Provides ModifyAuthenticatorTokenActivity objects to Dagger and injects their tokensCollection,
 * assetsManager, bus and analyticsController fields. attach looks up a binding for each of those
 * types and a members binding for BaseActivity. get and injectMembers then read from those
 * bindings, so they depend on attach having run first. getDependencies reports the same five
 * bindings so the linker can resolve them before use.
 */
package com.zendetra.authy.activities.authenticator;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class type adapter that injects a type's fields.
 * This type was generated from jsr330 injections in com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity.
 */
public final class ModifyAuthenticatorTokenActivity$$InjectAdapter extends Binding<ModifyAuthenticatorTokenActivity>
    implements Provider<ModifyAuthenticatorTokenActivity>, MembersInjector<ModifyAuthenticatorTokenActivity> {
  private Binding<TokensCollection> tokensCollection;
  private Binding<AuthyAssetsManager> assetsManager;
  private Binding<Bus> bus;
  private Binding<AnalyticsController> analyticsController;
  private Binding<BaseActivity> supertype;

  public ModifyAuthenticatorTokenActivity$$InjectAdapter() {
    // Two keys are registered: the plain class name for providing instances, and the members/ form
    // for injecting existing ones. NOT_SINGLETON gives a fresh activity for each get.
    super("com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity", "members/com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity", NOT_SINGLETON, ModifyAuthenticatorTokenActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", ModifyAuthenticatorTokenActivity.class, getClass().getClassLoader());
    assetsManager = (Binding<AuthyAssetsManager>) linker.requestBinding("com.zendetra.authy.util.AuthyAssetsManager", ModifyAuthenticatorTokenActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ModifyAuthenticatorTokenActivity.class, getClass().getClassLoader());
    analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ModifyAuthenticatorTokenActivity.class, getClass().getClassLoader());
    // Requesting the members/ key yields BaseActivity's field injector, so the superclass fields
    // land on the same activity rather than on a new BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ModifyAuthenticatorTokenActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(assetsManager);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(analyticsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ModifyAuthenticatorTokenActivity get() {
    // Built with the plain constructor and injected at once, so callers of get receive it with its
    // fields already set.
    ModifyAuthenticatorTokenActivity result = new ModifyAuthenticatorTokenActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModifyAuthenticatorTokenActivity object) {
    object.tokensCollection = tokensCollection.get();
    object.assetsManager = assetsManager.get();
    object.bus = bus.get();
    object.analyticsController = analyticsController.get();
    // The superclass injector runs last, after the four subclass fields are set.
    supertype.injectMembers(object);
  }
}
