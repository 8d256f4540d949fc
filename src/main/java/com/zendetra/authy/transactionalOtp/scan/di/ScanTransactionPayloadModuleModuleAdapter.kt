/*
 * Registers the five @Provides methods of ScanTransactionPayloadModule with Dagger 1 under string
 * keys, one ProvidesBinding subclass per method. Dagger calls getBindings to collect the adapters,
 * then attach on each to look up its dependencies through the Linker, then getDependencies to
 * learn the graph, and finally get to produce a value. Each get resolves its dependencies at call
 * time and delegates to the matching module method, so module logic such as setting the interactor
 * output still runs. No binding is a singleton, so every get calls into the module again.
 */
package com.zendetra.authy.transactionalOtp.scan.di

import com.zendetra.authy.models.analytics.AnalyticsController
import com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts
import com.zendetra.authy.transactionalOtp.scan.interactor.ScanTransactionPayloadInteractor
import com.zendetra.authy.transactionalOtp.scan.presenter.ScanTransactionPayloadPresenter
import com.zendetra.authy.util.IntentHelper
import com.zendetra.authy.util.QRScanner
import com.zendetra.authy.util.StringUriParser
import com.zendetra.authy.util.UriParser
import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding
import javax.inject.Provider

/**
 * A manifest of {@code @Provides} methods for {@link ScanTransactionPayloadModule}.
 */
class `ScanTransactionPayloadModule$$ModuleAdapter` : ModuleAdapter<ScanTransactionPayloadModule> {

    /**
     * Passes the activity members-injection key and no static injections or includes; library=true
     * matches the module's annotation.
     */
    constructor() : super(ScanTransactionPayloadModule::class.java, /*injects=*/ INJECTS, /*staticInjections=*/ STATIC_INJECTIONS, /*overrides=*/ false, /*includes=*/ INCLUDES, /*complete=*/ true, /*library=*/ true)

    /**
     * Keys must match what injection sites request exactly: nested types use a $ separator
     * (escaped in Kotlin strings), and UriParser is keyed with its type argument, so
     * UriParser<String> differs from any other UriParser key.
     */
    override fun getBindings(map: BindingsGroup, module: ScanTransactionPayloadModule) {
        map.contributeProvidesBinding("com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts\$Interactor", ProvidesInteractorProvidesAdapter(module))
        map.contributeProvidesBinding("com.zendetra.authy.transactionalOtp.scan.presenter.ScanTransactionPayloadPresenter", ProvidesPresenterProvidesAdapter(module))
        map.contributeProvidesBinding("com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts\$Router", ProvidesRouterProvidesAdapter(module))
        map.contributeProvidesBinding("com.zendetra.authy.util.UriParser<java.lang.String>", ProvidesUriParserProvidesAdapter(module))
        map.contributeProvidesBinding("com.zendetra.authy.util.QRScanner", ProvidesQRScannerProvidesAdapter(module))
    }

    /**
     * Provides the Provides methods for {@link ScanTransactionPayloadModule#providesQRScanner()}.
     */
    class ProvidesQRScannerProvidesAdapter(private val module: ScanTransactionPayloadModule) : ProvidesBinding<QRScanner>("com.zendetra.authy.util.QRScanner", /*singleton=*/ false, "com.zendetra.authy.transactionalOtp.scan.di.ScanTransactionPayloadModule", "providesQRScanner"), Provider<QRScanner> {
        init {
            // The library flag lets Dagger's graph checks accept this binding going unused; every
            // adapter below sets it the same way.
            setLibrary(true)
        }

        override fun get(): QRScanner {
            // Has no dependencies, so this adapter needs no attach or getDependencies override.
            return module.providesQRScanner()
        }
    }

    /**
     * Provides the Provides methods for {@link ScanTransactionPayloadModule#providesUriParser(StringUriParser)}.
     */
    class ProvidesUriParserProvidesAdapter(private val module: ScanTransactionPayloadModule) : ProvidesBinding<UriParser<String>>("com.zendetra.authy.util.UriParser<java.lang.String>", /*singleton=*/ false, "com.zendetra.authy.transactionalOtp.scan.di.ScanTransactionPayloadModule", "providesUriParser"), Provider<UriParser<String>> {
        /**
         * Null until attach runs; get dereferences it with !!, so calling get before linking
         * throws a NullPointerException.
         */
        private var stringUriParser: Binding<StringUriParser>? = null

        init {
            setLibrary(true)
        }

        override fun attach(linker: Linker) {
            // The module class is passed as the requester for error reporting, and this class's
            // loader is used to find the type; the cast is needed because requestBinding returns
            // an untyped Binding.
            stringUriParser = linker.requestBinding("com.zendetra.authy.util.StringUriParser", ScanTransactionPayloadModule::class.java, javaClass.classLoader) as Binding<StringUriParser>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            // Added to getBindings rather than injectMembersBindings, because the parser is needed
            // to produce a value, not for field injection.
            getBindings.add(stringUriParser)
        }

        override fun get(): UriParser<String> {
            // The StringUriParser is resolved again on each call and returned upcast to
            // UriParser<String>.
            return module.providesUriParser(stringUriParser!!.get())
        }
    }

    /**
     * Provides the Provides methods for {@link ScanTransactionPayloadModule#providesRouter(IntentHelper)}.
     */
    class ProvidesRouterProvidesAdapter(private val module: ScanTransactionPayloadModule) : ProvidesBinding<ScanTransactionPayloadContracts.Router>("com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts\$Router", /*singleton=*/ false, "com.zendetra.authy.transactionalOtp.scan.di.ScanTransactionPayloadModule", "providesRouter"), Provider<ScanTransactionPayloadContracts.Router> {
        private var intentHelper: Binding<IntentHelper>? = null

        init {
            setLibrary(true)
        }

        override fun attach(linker: Linker) {
            // Same lookup as the parser adapter, here for the IntentHelper the router needs.
            intentHelper = linker.requestBinding("com.zendetra.authy.util.IntentHelper", ScanTransactionPayloadModule::class.java, javaClass.classLoader) as Binding<IntentHelper>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(intentHelper)
        }

        override fun get(): ScanTransactionPayloadContracts.Router {
            // The activity context is not a binding; the module supplies it from its constructor
            // field.
            return module.providesRouter(intentHelper!!.get())
        }
    }

    /**
     * Provides the Provides methods for {@link ScanTransactionPayloadModule#providesPresenter(ScanTransactionPayloadContracts.Interactor, ScanTransactionPayloadContracts.Router, AnalyticsController)}.
     */
    class ProvidesPresenterProvidesAdapter(private val module: ScanTransactionPayloadModule) : ProvidesBinding<ScanTransactionPayloadPresenter>("com.zendetra.authy.transactionalOtp.scan.presenter.ScanTransactionPayloadPresenter", /*singleton=*/ false, "com.zendetra.authy.transactionalOtp.scan.di.ScanTransactionPayloadModule", "providesPresenter"), Provider<ScanTransactionPayloadPresenter> {
        /**
         * All three are filled by attach and all are reported by getDependencies; get passes them
         * in the parameter order of providesPresenter.
         */
        private var interactor: Binding<ScanTransactionPayloadContracts.Interactor>? = null
        private var router: Binding<ScanTransactionPayloadContracts.Router>? = null
        private var analyticsController: Binding<AnalyticsController>? = null

        init {
            setLibrary(true)
        }

        override fun attach(linker: Linker) {
            // The interactor is looked up by its contract key, so it resolves through
            // ProvidesInteractorProvidesAdapter in this module, which in turn needs the concrete
            // interactor binding.
            interactor = linker.requestBinding("com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts\$Interactor", ScanTransactionPayloadModule::class.java, javaClass.classLoader) as Binding<ScanTransactionPayloadContracts.Interactor>?
            router = linker.requestBinding("com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts\$Router", ScanTransactionPayloadModule::class.java, javaClass.classLoader) as Binding<ScanTransactionPayloadContracts.Router>?
            analyticsController = linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ScanTransactionPayloadModule::class.java, javaClass.classLoader) as Binding<AnalyticsController>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(interactor)
            getBindings.add(router)
            getBindings.add(analyticsController)
        }

        override fun get(): ScanTransactionPayloadPresenter {
            // The interactor and router are resolved on each call, and providesPresenter then
            // points that interactor's output at the new presenter, so each presenter is paired
            // with the interactor it was given.
            return module.providesPresenter(interactor!!.get(), router!!.get(), analyticsController!!.get())
        }
    }

    /**
     * Provides the Provides methods for {@link ScanTransactionPayloadModule#providesInteractor(ScanTransactionPayloadInteractor)}.
     */
    class ProvidesInteractorProvidesAdapter(private val module: ScanTransactionPayloadModule) : ProvidesBinding<ScanTransactionPayloadContracts.Interactor>("com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts\$Interactor", /*singleton=*/ false, "com.zendetra.authy.transactionalOtp.scan.di.ScanTransactionPayloadModule", "providesInteractor"), Provider<ScanTransactionPayloadContracts.Interactor> {
        private var scanTransactionPayloadInteractor: Binding<ScanTransactionPayloadInteractor>? = null

        init {
            setLibrary(true)
        }

        override fun attach(linker: Linker) {
            // Keyed by the concrete class, so ScanTransactionPayloadInteractor must be bindable in
            // the graph this module adds to; the module only returns it under the contract type.
            scanTransactionPayloadInteractor = linker.requestBinding("com.zendetra.authy.transactionalOtp.scan.interactor.ScanTransactionPayloadInteractor", ScanTransactionPayloadModule::class.java, javaClass.classLoader) as Binding<ScanTransactionPayloadInteractor>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(scanTransactionPayloadInteractor)
        }

        override fun get(): ScanTransactionPayloadContracts.Interactor {
            return module.providesInteractor(scanTransactionPayloadInteractor!!.get())
        }
    }

    companion object {
        /**
         * The members/ prefix marks a members-injection key, which lets the graph inject the
         * fields of ScanTransactionPayloadActivity.
         */
        private val INJECTS = arrayOf("members/com.zendetra.authy.transactionalOtp.scan.view.ScanTransactionPayloadActivity")
        /**
         * Empty arrays, because this module has no static injections and includes no other
         * modules.
         */
        private val STATIC_INJECTIONS = arrayOfNulls<Class<*>>(0)
        private val INCLUDES = arrayOfNulls<Class<*>>(0)
    }
}
