/*
 * Supplies TokensSyncService to dagger. attach requests bindings for the three injected fields,
 * plus the members binding of AsyncTaskService. injectMembers sets the three fields and then
 * passes the same object to that supertype binding, so fields injected in the parent class are
 * filled as well. get creates the service with its no-argument constructor and injects it. All
 * four bindings must be attached before get or injectMembers is called.
 */
package com.zendetra.authy.services;

import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.zendetra.authy.util.NotificationHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding of dagger members.
 */
public final class TokensSyncService$$InjectAdapter extends Binding<TokensSyncService>
    implements Provider<TokensSyncService>, MembersInjector<TokensSyncService> {

  private Binding<TokensCollection> tokensCollection;
  private Binding<AuthyAssetsManager> assetsManager;
  private Binding<NotificationHelper> notificationHelper;
  /**
   * Members-only binding of the parent class; it injects fields declared in AsyncTaskService and
   * never constructs an object.
   */
  private Binding<AsyncTaskService> supertype;

  public TokensSyncService$$InjectAdapter() {
    super("com.zendetra.authy.services.TokensSyncService", "members/com.zendetra.authy.services.TokensSyncService", false,
        TokensSyncService.class);
  }

  @Override
  public void attach(Linker linker) {
    tokensCollection = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", TokensSyncService.class,
        getClass().getClassLoader());
    assetsManager = (Binding<AuthyAssetsManager>) linker.requestBinding("com.zendetra.authy.util.AuthyAssetsManager", TokensSyncService.class,
        getClass().getClassLoader());
    notificationHelper = (Binding<NotificationHelper>) linker.requestBinding("com.zendetra.authy.util.NotificationHelper", TokensSyncService.class,
        getClass().getClassLoader());
    // The members/ key asks for a binding that injects an existing object's fields, not one that
    // creates instances.
    supertype = (Binding<AsyncTaskService>) linker.requestBinding("members/com.zendetra.authy.services.AsyncTaskService", TokensSyncService.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All four bindings go in the members set and none in getBindings, because the constructor
    // takes no arguments.
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(assetsManager);
    injectMembersBindings.add(notificationHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TokensSyncService get() {
    TokensSyncService result = new TokensSyncService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TokensSyncService object) {
    object.tokensCollection = tokensCollection.get();
    object.assetsManager = assetsManager.get();
    object.notificationHelper = notificationHelper.get();
    // Runs after this class's own fields are set and hands the inherited fields to the parent's
    // binding.
    supertype.injectMembers(object);
  }
}
