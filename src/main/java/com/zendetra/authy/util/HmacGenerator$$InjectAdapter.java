/*
 * Binding that hands the injector a new HmacGenerator on each get, registered under the class's
 * provide key and members key and not marked singleton.
 */
package com.zendetra.authy.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for the {@link HmacGenerator} (no dependencies, unscoped).
 */
public final class HmacGenerator$$InjectAdapter extends Binding<HmacGenerator>
    implements Provider<HmacGenerator> {

  public HmacGenerator$$InjectAdapter() {
    super("com.zendetra.authy.util.HmacGenerator",
        "members/com.zendetra.authy.util.HmacGenerator", false, HmacGenerator.class);
  }

  @Override
  public HmacGenerator get() {
    // No members to inject and no scope, so every request builds a fresh instance.
    return new HmacGenerator();
  }
}
