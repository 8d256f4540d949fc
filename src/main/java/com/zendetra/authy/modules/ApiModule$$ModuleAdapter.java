/*
 * Registers ApiModule's provider methods with Dagger 1's object graph through plain method calls,
 * so no reflection is used to find them. getBindings contributes seven bindings, each keyed by a
 * fully qualified type name. Each nested adapter fetches its dependency's binding from the linker
 * in attach() and reports it in getDependencies(). Its get() then calls the matching module method
 * with the resolved value. The ApiContainer binding depends on Context, and the other six depend
 * on ApiContainer, so the container is always built before any API client.
 */
package com.zendetra.authy.modules;

import android.content.Context;

import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.api.apis.AssetsApi;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.apis.SyncApi;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  /**
   * The module declares no entry-point types and no static injections. It only supplies bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Installs AndroidModule's bindings into the same graph as this module's.
   */
  private static final Class<?>[] INCLUDES = {
      AndroidModule.class, 
  };

  public ApiModule$$ModuleAdapter() {
    // The flags after the arrays mean this is not an override module, it is complete, and it is a
    // library. As a library, its unused bindings are not reported as errors, which matches library
    // = true on ApiModule.
    super(ApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public ApiModule newModule() {
    // Dagger calls this when no ApiModule instance is supplied. Every adapter below keeps the
    // instance it is given.
    return new ApiModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ApiModule module) {
    // Keys are bare fully qualified type names with no qualifier. A key that does not match the
    // requesting type's name exactly leaves that dependency unresolved.
    map.contributeProvidesBinding("com.zendetra.authy.models.api.ApiContainer", new ProvidesApiContainerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.api.apis.DevicesApi", new ProvidesDevicesApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.api.apis.AccountApi", new ProvidesAccountApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.api.apis.AppsApi", new ProvidesAppsApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.api.apis.AssetsApi", new ProvidesAssetsApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.api.apis.SyncApi", new ProvidesSyncApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.api.apis.RegistrationApi", new ProvidesRegistrationApiProvidesAdapter(module));
  }

  /**
   * The root of this module's bindings, and the only adapter whose dependency is Context rather
   * than ApiContainer.
   */
  public static final class ProvidesApiContainerProvidesAdapter extends ProvidesBinding<ApiContainer>
      implements Provider<ApiContainer> {
    private final ApiModule module;
    private Binding<Context> context;

    public ProvidesApiContainerProvidesAdapter(ApiModule module) {
      // The true flag marks the binding as a singleton, matching @Singleton on the module method,
      // so the graph calls get() once and reuses the result. The last two strings name the module
      // class and method for error messages.
      super("com.zendetra.authy.models.api.ApiContainer", true, "com.zendetra.authy.modules.ApiModule", "providesApiContainer");
      this.module = module;
      // Keeps the linker from flagging this binding when nothing in the graph requests it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The cast is unchecked, so the key string alone decides which binding comes back.
      // ApiModule.class is passed as the requester, so it is named in the error if Context has no
      // binding.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets graph validation find missing bindings and cycles.
      // injectMembersBindings is left untouched because the module instance has no injected
      // fields.
      getBindings.add(context);
    }

    @Override
    public ApiContainer get() {
      // attach() must run before this method, because the context field is assigned only there.
      ApiContainer result = module.providesApiContainer(context.get());
      return result;
    }
  }

  /**
   * This adapter and the four below it have the same shape, and so does the last one. They differ
   * only in type key and module method. Each one asks the linker for the ApiContainer binding.
   */
  public static final class ProvidesDevicesApiProvidesAdapter extends ProvidesBinding<DevicesApi>
      implements Provider<DevicesApi> {
    private final ApiModule module;
    private Binding<ApiContainer> apiContainer;

    public ProvidesDevicesApiProvidesAdapter(ApiModule module) {
      super("com.zendetra.authy.models.api.apis.DevicesApi", true, "com.zendetra.authy.modules.ApiModule", "providesDevicesApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The requested key is the same string ProvidesApiContainerProvidesAdapter registers under.
      // This is how the API clients come to depend on the container binding.
      apiContainer = (Binding<ApiContainer>) linker.requestBinding("com.zendetra.authy.models.api.ApiContainer", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiContainer);
    }

    @Override
    public DevicesApi get() {
      // ApiContainer is bound as a singleton, so this receives the same container instance as the
      // other five API adapters.
      DevicesApi result = module.providesDevicesApi(apiContainer.get());
      return result;
    }
  }

  public static final class ProvidesAccountApiProvidesAdapter extends ProvidesBinding<AccountApi>
      implements Provider<AccountApi> {
    private final ApiModule module;
    private Binding<ApiContainer> apiContainer;

    public ProvidesAccountApiProvidesAdapter(ApiModule module) {
      super("com.zendetra.authy.models.api.apis.AccountApi", true, "com.zendetra.authy.modules.ApiModule", "providesAccountApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      apiContainer = (Binding<ApiContainer>) linker.requestBinding("com.zendetra.authy.models.api.ApiContainer", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiContainer);
    }

    @Override
    public AccountApi get() {
      // The module method behind this key returns the container's users API, which is served here
      // as AccountApi.
      AccountApi result = module.providesAccountApi(apiContainer.get());
      return result;
    }
  }

  public static final class ProvidesAppsApiProvidesAdapter extends ProvidesBinding<AppsApi>
      implements Provider<AppsApi> {
    private final ApiModule module;
    private Binding<ApiContainer> apiContainer;

    public ProvidesAppsApiProvidesAdapter(ApiModule module) {
      super("com.zendetra.authy.models.api.apis.AppsApi", true, "com.zendetra.authy.modules.ApiModule", "providesAppsApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      apiContainer = (Binding<ApiContainer>) linker.requestBinding("com.zendetra.authy.models.api.ApiContainer", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiContainer);
    }

    @Override
    public AppsApi get() {
      AppsApi result = module.providesAppsApi(apiContainer.get());
      return result;
    }
  }

  public static final class ProvidesAssetsApiProvidesAdapter extends ProvidesBinding<AssetsApi>
      implements Provider<AssetsApi> {
    private final ApiModule module;
    private Binding<ApiContainer> apiContainer;

    public ProvidesAssetsApiProvidesAdapter(ApiModule module) {
      super("com.zendetra.authy.models.api.apis.AssetsApi", true, "com.zendetra.authy.modules.ApiModule", "providesAssetsApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      apiContainer = (Binding<ApiContainer>) linker.requestBinding("com.zendetra.authy.models.api.ApiContainer", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiContainer);
    }

    @Override
    public AssetsApi get() {
      AssetsApi result = module.providesAssetsApi(apiContainer.get());
      return result;
    }
  }

  public static final class ProvidesSyncApiProvidesAdapter extends ProvidesBinding<SyncApi>
      implements Provider<SyncApi> {
    private final ApiModule module;
    private Binding<ApiContainer> apiContainer;

    public ProvidesSyncApiProvidesAdapter(ApiModule module) {
      super("com.zendetra.authy.models.api.apis.SyncApi", true, "com.zendetra.authy.modules.ApiModule", "providesSyncApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      apiContainer = (Binding<ApiContainer>) linker.requestBinding("com.zendetra.authy.models.api.ApiContainer", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiContainer);
    }

    @Override
    public SyncApi get() {
      SyncApi result = module.providesSyncApi(apiContainer.get());
      return result;
    }
  }

  /**
   * The last of the six API adapters. It follows the same attach, dependency and get flow as the
   * others.
   */
  public static final class ProvidesRegistrationApiProvidesAdapter extends ProvidesBinding<RegistrationApi>
      implements Provider<RegistrationApi> {
    private final ApiModule module;
    private Binding<ApiContainer> apiContainer;

    public ProvidesRegistrationApiProvidesAdapter(ApiModule module) {
      super("com.zendetra.authy.models.api.apis.RegistrationApi", true, "com.zendetra.authy.modules.ApiModule", "providesRegistrationApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      apiContainer = (Binding<ApiContainer>) linker.requestBinding("com.zendetra.authy.models.api.ApiContainer", ApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiContainer);
    }

    @Override
    public RegistrationApi get() {
      // Because of the singleton flag above, providesRegistrationApi runs once per graph, and
      // later requests reuse the returned RegistrationApi.
      RegistrationApi result = module.providesRegistrationApi(apiContainer.get());
      return result;
    }
  }
}
