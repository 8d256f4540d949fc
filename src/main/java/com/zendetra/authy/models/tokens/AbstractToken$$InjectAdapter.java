package com.zendetra.authy.models.tokens;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<AbstractToken>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injects the annotated fields and methods of AbstractToken.
 * </ul>
 *
 * @generated
 */
public final class AbstractToken$$InjectAdapter extends Binding<AbstractToken> implements MembersInjector<AbstractToken> {
  private Binding<AbstractToken.Clock> clock;

  public AbstractToken$$InjectAdapter() {
    super(null, "members/com.zendetra.authy.models.tokens.AbstractToken", NOT_SINGLETON, AbstractToken.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    clock = (Binding<AbstractToken.Clock>)linker.requestBinding("com.zendetra.authy.models.tokens.AbstractToken$Clock", AbstractToken.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(clock);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its' dependencies.
   */
  @Override
  public void injectMembers(AbstractToken object) {
    object.clock = clock.get();
  }

}
