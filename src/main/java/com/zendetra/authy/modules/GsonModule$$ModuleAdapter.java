/*
 * Registers GsonModule's one binding, for com.google.gson.Gson, with the Dagger 1 graph. Requests
 * for that key reach GsonModule.providesGson through ProvidesGsonProvidesAdapter.
 */
package com.zendetra.authy.modules;

import com.google.gson.Gson;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class GsonModule$$ModuleAdapter extends ModuleAdapter<GsonModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public GsonModule$$ModuleAdapter() {
    super(GsonModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public GsonModule newModule() {
    return new GsonModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, GsonModule module) {
    // The key string must match the Gson type's fully qualified name at every injection point.
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvidesGsonProvidesAdapter(module));
  }

  public static final class ProvidesGsonProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
    private final GsonModule module;

    public ProvidesGsonProvidesAdapter(GsonModule module) {
      // The singleton flag mirrors @Singleton, so one Gson is built per graph. setLibrary keeps
      // Dagger from reporting the binding when no entry point uses it.
      super("com.google.gson.Gson", true, "com.zendetra.authy.modules.GsonModule", "providesGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.providesGson();
    }
  }
}
