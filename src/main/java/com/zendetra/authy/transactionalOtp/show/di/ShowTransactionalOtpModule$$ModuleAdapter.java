/*
 * Registers the four provider methods of ShowTransactionalOtpModule with a Dagger 1 object graph,
 * each under a string key that names the bound type. Each nested adapter holds the module
 * instance. During linking, attach asks the Linker for the bindings its provider method needs,
 * getDependencies reports them for graph validation, and get resolves them and forwards to the
 * module method. The presenter adapter depends on the interactor key that the interactor adapter
 * registers, so the presenter receives whatever providesInteractor returns. None of the bindings
 * is a singleton, so every get calls the module method again.
 */
package com.zendetra.authy.transactionalOtp.show.di;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import java.util.Set;
import javax.inject.Provider;

public final class ShowTransactionalOtpModule$$ModuleAdapter extends ModuleAdapter<com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule> {
  /**
   * This is the members-injection key for the activity, so the object graph can inject that
   * activity's fields from these bindings.
   */
  private static final String[] INJECTS = { "members/com.zendetra.authy.transactionalOtp.show.view.ShowTransactionDetailActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * The bindings of AppsModule are added whenever this module is added, so its types can satisfy
   * requests made here.
   */
  private static final Class<?>[] INCLUDES = { com.zendetra.authy.apps.di.AppsModule.class, };

  public ShowTransactionalOtpModule$$ModuleAdapter() {
    // The boolean flags are overrides false, complete true and library true, which matches library
    // = true on the module.
    super(com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map,
      com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module) {
    // Keys use the binary class name with $ for nested types, and they must match the strings
    // passed to requestBinding exactly, or linking will not find these bindings.
    map.contributeProvidesBinding("com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts$Interactor", new ProvidesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter", new ProvidesPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts$Router", new ProvidesRouterProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.otp.OtpGenerator", new ProvidesOtpGeneratorProvidesAdapter(module));
  }

  /**
   * Provides Dagger a way to inject {@link com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Interactor}
   */
  public static final class ProvidesInteractorProvidesAdapter extends ProvidesBinding<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Interactor> implements Provider<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Interactor> {
    private final com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module;
    private Binding<com.zendetra.authy.transactionalOtp.show.interactor.ShowTransactionDetailInteractor> showTransactionDetailInteractor;

    public ProvidesInteractorProvidesAdapter(com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module) {
      // The arguments are the key, singleton false so each get calls providesInteractor anew, and
      // the module class and method name that describe where the binding comes from.
      super("com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts$Interactor", false, "com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule", "providesInteractor");
      this.module = module;
      // Library bindings are not reported as unused when the graph is validated.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the concrete interactor class by its own key; the cast is unchecked because
      // requestBinding returns a wildcard binding.
      showTransactionDetailInteractor = (Binding<com.zendetra.authy.transactionalOtp.show.interactor.ShowTransactionDetailInteractor>) linker.requestBinding("com.zendetra.authy.transactionalOtp.show.interactor.ShowTransactionDetailInteractor", com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(showTransactionDetailInteractor);
    }

    @Override
    public com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Interactor get() {
      // Works only after attach has run, because the field stays null until the linker fills it.
      return module.providesInteractor(showTransactionDetailInteractor.get());
    }
  }

  /**
   * Provides Dagger a way to inject {@link com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter}
   */
  public static final class ProvidesPresenterProvidesAdapter extends ProvidesBinding<com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter> implements Provider<com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter> {
    private final com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module;
    private Binding<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Interactor> interactor;
    private Binding<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Router> router;
    private Binding<com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder> transactionPayloadDecoder;
    private Binding<com.zendetra.authy.models.analytics.AnalyticsController> analyticsController;

    public ProvidesPresenterProvidesAdapter(com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module) {
      super("com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter", false, "com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule", "providesPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the contract interactor key, which ProvidesInteractorProvidesAdapter binds in
      // this same adapter, so the presenter gets the interactor through providesInteractor.
      interactor = (Binding<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Interactor>) linker.requestBinding("com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts$Interactor", com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule.class, getClass().getClassLoader());
      router = (Binding<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Router>) linker.requestBinding("com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts$Router", com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule.class, getClass().getClassLoader());
      transactionPayloadDecoder = (Binding<com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder>) linker.requestBinding("com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder", com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule.class, getClass().getClassLoader());
      // No adapter here provides TransactionPayloadDecoder or AnalyticsController, so the linker
      // must resolve both from the rest of the graph.
      analyticsController = (Binding<com.zendetra.authy.models.analytics.AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing all four lets validation fail early if any of them has no binding.
      getBindings.add(interactor);
      getBindings.add(router);
      getBindings.add(transactionPayloadDecoder);
      getBindings.add(analyticsController);
    }

    @Override
    public com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter get() {
      // The argument order follows the parameters of providesPresenter. Because nothing here is a
      // singleton, each call builds a new presenter and makes the interactor it receives report to
      // that presenter.
      return module.providesPresenter(interactor.get(), router.get(), transactionPayloadDecoder.get(), analyticsController.get());
    }
  }

  /**
   * Provides Dagger a way to inject {@link com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Router}
   */
  public static final class ProvidesRouterProvidesAdapter extends ProvidesBinding<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Router> implements Provider<com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Router> {
    private final com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module;

    public ProvidesRouterProvidesAdapter(com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module) {
      super("com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts$Router", false, "com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule", "providesRouter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The router binding has no dependencies, so attach and getDependencies keep their inherited
     * behaviour.
     */
    @Override
    public com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts.Router get() {
      // Each call creates a new router with the context the module was constructed with.
      return module.providesRouter();
    }
  }

  /**
   * Provides Dagger a way to inject {@link com.zendetra.authy.models.otp.OtpGenerator}
   */
  public static final class ProvidesOtpGeneratorProvidesAdapter extends ProvidesBinding<com.zendetra.authy.models.otp.OtpGenerator> implements Provider<com.zendetra.authy.models.otp.OtpGenerator> {
    private final com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module;

    public ProvidesOtpGeneratorProvidesAdapter(com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule module) {
      super("com.zendetra.authy.models.otp.OtpGenerator", false, "com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule", "providesOtpGenerator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.zendetra.authy.models.otp.OtpGenerator get() {
      // Returns whatever OtpGenerator.getInstance gives, and this binding adds no caching of its
      // own.
      return module.providesOtpGenerator();
    }
  }
}
