package com.zendetra.authy.models.tasks;

import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SyncAuthenticatorAssetsTask>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injects the annotated fields and methods of SyncAuthenticatorAssetsTask.
 * </ul>
 *
 * @generated
 */
public final class SyncAuthenticatorAssetsTask$$InjectAdapter extends Binding<SyncAuthenticatorAssetsTask> implements MembersInjector<SyncAuthenticatorAssetsTask> {
  private Binding<AppsApi> appsApi;
  private Binding<TokensCollection> tokensCollection;
  private Binding<TokensConfig> tokensConfig;
  private Binding<BackgroundTask> supertype;

  public SyncAuthenticatorAssetsTask$$InjectAdapter() {
    super(null, "members/com.zendetra.authy.models.tasks.SyncAuthenticatorAssetsTask", NOT_SINGLETON, SyncAuthenticatorAssetsTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    appsApi = (Binding<AppsApi>)linker.requestBinding("com.zendetra.authy.models.api.apis.AppsApi", SyncAuthenticatorAssetsTask.class, getClass().getClassLoader());
    tokensCollection = (Binding<TokensCollection>)linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", SyncAuthenticatorAssetsTask.class, getClass().getClassLoader());
    tokensConfig = (Binding<TokensConfig>)linker.requestBinding("com.zendetra.authy.models.tokens.TokensConfig", SyncAuthenticatorAssetsTask.class, getClass().getClassLoader());
    supertype = (Binding<BackgroundTask>)linker.requestBinding("members/com.zendetra.authy.models.api.BackgroundTask", SyncAuthenticatorAssetsTask.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appsApi);
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(tokensConfig);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its' dependencies.
   */
  @Override
  public void injectMembers(SyncAuthenticatorAssetsTask object) {
    object.appsApi = appsApi.get();
    object.tokensCollection = tokensCollection.get();
    object.tokensConfig = tokensConfig.get();
    supertype.injectMembers(object);
  }

}
