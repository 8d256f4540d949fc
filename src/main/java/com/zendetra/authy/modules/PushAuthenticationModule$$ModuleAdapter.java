/*
 * Registers the six objects that PushAuthenticationModule supplies with Dagger's object graph,
 * each under the string key of its type. getBindings hands the graph one binding per provides
 * method, and all six share the module instance passed in. Each binding's get() forwards to the
 * matching module method. Bindings whose method takes arguments first ask the Linker for a binding
 * per argument type in attach, then report those bindings in getDependencies so the graph can be
 * validated, and read values from them in get(). The linker has to run attach before any get(),
 * because the argument fields stay null until then.
 */
package com.zendetra.authy.modules;

import android.content.Context;

import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.hit.HitKeyProvider;
import com.zendetra.authy.models.hit.TransactionAssetsProvider;
import com.zendetra.authy.models.hit.TransactionManager;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.util.FirebaseManager;
import com.zendetra.authy.util.NotificationHelper;
import com.zendetra.onetouch.OneTouch;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link PushAuthenticationModule}.
 */
public final class PushAuthenticationModule$$ModuleAdapter extends ModuleAdapter<PushAuthenticationModule> {
  /**
   * The module declares no entry-point types and no static injections, so both arrays are empty
   * rather than null.
   */
  private static final String[] INJECTS = new String[] { };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      BusModule.class,
      AndroidModule.class,
      ModelsModule.class,
  };

  public PushAuthenticationModule$$ModuleAdapter() {
    // After the two arrays come overrides = false, so these bindings do not replace others with
    // the same key, then complete = true, so every requested key must resolve when the graph is
    // validated, then library = true, matching library = true on the module annotation.
    super(PushAuthenticationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Used when the graph is built without a module instance; the plain constructor needs no
   * arguments.
   */
  @Override public PushAuthenticationModule newModule() {
    return new PushAuthenticationModule();
  }

  /**
   * Each key must equal, character for character, the fully qualified name of the type the method
   * returns, because requestBinding calls match keys by string. The TransactionManager key is
   * served by providesAccountsCollection; a misspelt key would leave every request for that type
   * unresolved.
   */
  @Override public void getBindings(BindingsGroup map, PushAuthenticationModule module) {
    map.contributeProvidesBinding("com.zendetra.authy.models.hit.TransactionManager", new ProvidesAccountsCollectionProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.onetouch.OneTouchAccountCollection", new ProvidesOneTouchAccountCollectionProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.hit.HitKeyProvider", new ProvidesHitKeyProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.hit.TransactionAssetsProvider", new ProvidesTransactionAssetsProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.onetouch.OneTouch", new ProvidesOneTouchProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.util.FirebaseManager", new ProvidesFirebaseManagerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesAccountsCollectionProvidesAdapter extends ProvidesBinding<TransactionManager> implements Provider<TransactionManager> {
    /**
     * The same module instance that getBindings received; get() calls its method on every request
     * the graph does not answer from its singleton cache.
     */
    private final PushAuthenticationModule module;
    /**
     * The five argument bindings stay null until attach fills them, so get() must not run before
     * linking.
     */
    private Binding<Context> context;
    private Binding<Bus> bus;
    private Binding<OneTouchAccountCollection> oneTouchAccountCollection;
    private Binding<DeviceIdProvider> deviceIdProvider;
    private Binding<OneTouch> oneTouch;

    public ProvidesAccountsCollectionProvidesAdapter(PushAuthenticationModule module) {
      // The arguments are the key, singleton = true (the graph calls get() once and reuses the
      // result, matching @Singleton on the method), and the module class and method names, which
      // the library uses to describe this binding.
      super("com.zendetra.authy.models.hit.TransactionManager", true, "com.zendetra.authy.modules.PushAuthenticationModule", "providesAccountsCollection");
      this.module = module;
      // Marks the binding as library, so it is not reported as unused when no entry point of the
      // graph needs a TransactionManager.
      setLibrary(true);
    }

    /**
     * Requests one binding per parameter of providesAccountsCollection. The requiredBy class names
     * the module in resolution errors, and the class loader lets the linker find binding classes
     * for these keys. OneTouchAccountCollection and OneTouch are bound by this same adapter; the
     * other three keys must come from elsewhere in the graph.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", PushAuthenticationModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PushAuthenticationModule.class, getClass().getClassLoader());
      oneTouchAccountCollection = (Binding<OneTouchAccountCollection>) linker.requestBinding("com.zendetra.authy.models.onetouch.OneTouchAccountCollection", PushAuthenticationModule.class, getClass().getClassLoader());
      deviceIdProvider = (Binding<DeviceIdProvider>) linker.requestBinding("com.zendetra.authy.models.DeviceIdProvider", PushAuthenticationModule.class, getClass().getClassLoader());
      oneTouch = (Binding<OneTouch>) linker.requestBinding("com.zendetra.onetouch.OneTouch", PushAuthenticationModule.class, getClass().getClassLoader());
    }

    /**
     * Adds the same five bindings that attach obtained, so validation can trace missing keys and
     * cycles through this binding. injectMembersBindings stays untouched because a provides method
     * gets no members injected.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(bus);
      getBindings.add(oneTouchAccountCollection);
      getBindings.add(deviceIdProvider);
      getBindings.add(oneTouch);
    }

    /**
     * Java evaluates the arguments left to right, so the five dependencies are resolved in
     * parameter order before the module method runs. Because both OneTouch bindings are
     * singletons, the manager receives the same instances as any other injection point.
     */
    @Override public TransactionManager get() {
      return module.providesAccountsCollection(context.get(), bus.get(), oneTouchAccountCollection.get(), deviceIdProvider.get(), oneTouch.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesOneTouchAccountCollectionProvidesAdapter extends ProvidesBinding<OneTouchAccountCollection> implements Provider<OneTouchAccountCollection> {
    /**
     * This adapter holds no argument bindings because the method takes no parameters, so attach
     * and getDependencies keep their inherited behaviour.
     */
    private final PushAuthenticationModule module;

    public ProvidesOneTouchAccountCollectionProvidesAdapter(PushAuthenticationModule module) {
      // Singleton, so one collection is created for the whole graph, and that same instance also
      // reaches the TransactionManager binding.
      super("com.zendetra.authy.models.onetouch.OneTouchAccountCollection", true, "com.zendetra.authy.modules.PushAuthenticationModule", "providesOneTouchAccountCollection");
      this.module = module;
      setLibrary(true);
    }

    @Override public OneTouchAccountCollection get() {
      return module.providesOneTouchAccountCollection();
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesHitKeyProviderProvidesAdapter extends ProvidesBinding<HitKeyProvider> implements Provider<HitKeyProvider> {
    private final PushAuthenticationModule module;

    public ProvidesHitKeyProviderProvidesAdapter(PushAuthenticationModule module) {
      // Singleton binding with no parameters; get() returns whatever the module method returns.
      super("com.zendetra.authy.models.hit.HitKeyProvider", true, "com.zendetra.authy.modules.PushAuthenticationModule", "providesHitKeyProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public HitKeyProvider get() {
      return module.providesHitKeyProvider();
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesTransactionAssetsProviderProvidesAdapter extends ProvidesBinding<TransactionAssetsProvider> implements Provider<TransactionAssetsProvider> {
    private final PushAuthenticationModule module;
    /**
     * Filled in attach; the only argument providesTransactionAssetsProvider needs.
     */
    private Binding<Context> context;

    public ProvidesTransactionAssetsProviderProvidesAdapter(PushAuthenticationModule module) {
      super("com.zendetra.authy.models.hit.TransactionAssetsProvider", true, "com.zendetra.authy.modules.PushAuthenticationModule", "providesTransactionAssetsProvider");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The Context key is not bound in this adapter, so it must resolve from a module that joins
     * the graph.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", PushAuthenticationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    /**
     * The resulting provider holds this Context for its lifetime, since the module's anonymous
     * class captures it.
     */
    @Override public TransactionAssetsProvider get() {
      return module.providesTransactionAssetsProvider(context.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesOneTouchProvidesAdapter extends ProvidesBinding<OneTouch> implements Provider<OneTouch> {
    private final PushAuthenticationModule module;
    /**
     * Null until attach runs; the module builds its whole OneTouch client from this one Context.
     */
    private Binding<Context> context;

    public ProvidesOneTouchProvidesAdapter(PushAuthenticationModule module) {
      super("com.zendetra.onetouch.OneTouch", true, "com.zendetra.authy.modules.PushAuthenticationModule", "providesOneTouch");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests Context only; every other part of the OneTouch client is created inside
      // providesOneTouch.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", PushAuthenticationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public OneTouch get() {
      // Being a singleton, this runs at most once per graph, so the REST adapter and HTTP client
      // are built only once.
      return module.providesOneTouch(context.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesFirebaseManagerProvidesAdapter extends ProvidesBinding<FirebaseManager> implements Provider<FirebaseManager> {
    private final PushAuthenticationModule module;
    /**
     * Three argument bindings, filled in attach and read in get() in parameter order.
     */
    private Binding<Context> context;
    private Binding<AnalyticsController> analyticsController;
    private Binding<NotificationHelper> notificationHelper;

    public ProvidesFirebaseManagerProvidesAdapter(PushAuthenticationModule module) {
      super("com.zendetra.authy.util.FirebaseManager", true, "com.zendetra.authy.modules.PushAuthenticationModule", "providesFirebaseManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // None of these three keys is bound by this adapter, so all three must resolve elsewhere in
      // the graph, or validation fails because the module is marked complete.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", PushAuthenticationModule.class, getClass().getClassLoader());
      analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", PushAuthenticationModule.class, getClass().getClassLoader());
      notificationHelper = (Binding<NotificationHelper>) linker.requestBinding("com.zendetra.authy.util.NotificationHelper", PushAuthenticationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Order does not matter here; the set only has to contain every binding that get() reads.
      getBindings.add(context);
      getBindings.add(analyticsController);
      getBindings.add(notificationHelper);
    }

    @Override public FirebaseManager get() {
      // Arguments are read in declaration order: Context, then AnalyticsController, then
      // NotificationHelper.
      return module.providesFirebaseManager(context.get(), analyticsController.get(), notificationHelper.get());
    }
  }
}
