/*
 * Registers BusModule's one binding, for com.squareup.otto.Bus, with the Dagger 1 graph. Every
 * request for that key goes through ProvideEventBusProvidesAdapter to BusModule.provideEventBus.
 */
package com.zendetra.authy.modules;

import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class BusModule$$ModuleAdapter extends ModuleAdapter<BusModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BusModule$$ModuleAdapter() {
    super(BusModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public BusModule newModule() {
    return new BusModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, BusModule module) {
    // The key must equal the fully qualified type name used at injection points, so moving or
    // renaming Bus means changing this string.
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideEventBusProvidesAdapter(module));
  }

  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    private final BusModule module;

    public ProvideEventBusProvidesAdapter(BusModule module) {
      // The true flag marks the binding singleton, so the graph calls get at most once and reuses
      // the result.
      super("com.squareup.otto.Bus", true, "com.zendetra.authy.modules.BusModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      return module.provideEventBus();
    }
  }
}
