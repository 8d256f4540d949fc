/*
 * Dagger binding that builds IntentHelper objects. attach looks up the TokensCollection binding
 * through the Linker, and getDependencies reports it so the graph can link it. get then constructs
 * an IntentHelper from the resolved tokens. attach has to run before get, because tokens stays
 * null until then.
 */
package com.zendetra.authy.util;

import com.zendetra.authy.models.tokens.TokensCollection;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the {@link IntentHelper}.
 */
public final class IntentHelper$$InjectAdapter extends Binding<IntentHelper>
    implements Provider<IntentHelper> {

  private Binding<TokensCollection> tokens;

  public IntentHelper$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call creates a new
    // IntentHelper.
    super("com.zendetra.authy.util.IntentHelper",
        "members/com.zendetra.authy.util.IntentHelper", false, IntentHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    tokens = (Binding<TokensCollection>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection",
        IntentHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tokens);
  }

  @Override
  public IntentHelper get() {
    return new IntentHelper(tokens.get());
  }
}
