package com.zendetra.authy.models.tasks;

import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.AuthyAssetsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SyncAssetsTask>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injects the annotated fields and methods of SyncAssetsTask.
 * </ul>
 *
 * @generated
 */
public final class SyncAssetsTask$$InjectAdapter extends Binding<SyncAssetsTask> implements MembersInjector<SyncAssetsTask> {
  private Binding<AuthyAssetsManager> assetsManager;
  private Binding<TokensCollection> tokensCollection;
  private Binding<BackgroundTask> supertype;

  public SyncAssetsTask$$InjectAdapter() {
    super(null, "members/com.zendetra.authy.models.tasks.SyncAssetsTask", NOT_SINGLETON, SyncAssetsTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    assetsManager = (Binding<AuthyAssetsManager>)linker.requestBinding("com.zendetra.authy.util.AuthyAssetsManager", SyncAssetsTask.class, getClass().getClassLoader());
    tokensCollection = (Binding<TokensCollection>)linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", SyncAssetsTask.class, getClass().getClassLoader());
    supertype = (Binding<BackgroundTask>)linker.requestBinding("members/com.zendetra.authy.models.api.BackgroundTask", SyncAssetsTask.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(assetsManager);
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its' dependencies.
   */
  @Override
  public void injectMembers(SyncAssetsTask object) {
    object.assetsManager = assetsManager.get();
    object.tokensCollection = tokensCollection.get();
    supertype.injectMembers(object);
  }

}
