/*
 * Registers AppsModule's two provider methods with Dagger's runtime graph. getBindings creates one
 * ProvidesBinding per method and files it under the string key of that method's return type. Once
 * the linker calls attach, each binding holds a binding for its single parameter and reports it
 * through getDependencies. On get, it fetches that value and forwards it to the module method, so
 * attach must run before get.
 */
package com.zendetra.authy.apps.di

import com.zendetra.authy.apps.AppsContracts
import com.zendetra.authy.apps.datasource.AppsLocalDataSource
import com.zendetra.authy.apps.repository.AppsRepository
import com.zendetra.authy.models.tokens.TokensCollection
import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding
import javax.inject.Provider

/**
 * Module adapter for [AppsModule]; Dagger finds it by its class name.
 */
class `AppsModule$$ModuleAdapter` : ModuleAdapter<AppsModule> {
  companion object {
    /**
     * No entry points, static injections or included modules are declared, so all three arrays are
     * empty.
     */
    private val INJECTS: Array<String> = arrayOf()
    private val STATIC_INJECTIONS: Array<Class<out Any?>> = arrayOf<Class<out Any?>>()
    private val INCLUDES: Array<Class<out Any?>> = arrayOf<Class<out Any?>>()
  }

  /**
   * The flags after the arrays mark the module as not overriding, complete and library, matching
   * library = true on AppsModule.
   */
  constructor() : super(com.zendetra.authy.apps.di.AppsModule::class.java, INJECTS, STATIC_INJECTIONS,
      false, INCLUDES, true, true)

  override fun newModule(): AppsModule {
    return AppsModule()
  }

  override fun getBindings(map: BindingsGroup, module: AppsModule): Unit {
    var binding: ProvidesBinding<*>
    binding = ProvidesAppsLocalDataSourceProvidesAdapter(module)
    map.contributeProvidesBinding("com.zendetra.authy.apps.datasource.AppsLocalDataSource", binding)
    binding = ProvidesRepositoryProvidesAdapter(module)
    // The key uses the binary name of the nested interface, and the ${'$'} template yields
    // com.zendetra.authy.apps.AppsContracts$Repository.
    map.contributeProvidesBinding("com.zendetra.authy.apps.AppsContracts${'$'}Repository", binding)
  }

  /**
   * Binding that supplies an [AppsLocalDataSource] through [AppsModule.providesAppsLocalDataSource].
   */
  class ProvidesAppsLocalDataSourceProvidesAdapter : ProvidesBinding<AppsLocalDataSource>, Provider<AppsLocalDataSource> {
    private val module: AppsModule

    /**
     * Stays null until attach runs, and get dereferences it with !!, so calling get before attach
     * throws.
     */
    private var tokensCollection: Binding<TokensCollection>? = null

    constructor(module: AppsModule) : super("com.zendetra.authy.apps.datasource.AppsLocalDataSource", false, "com.zendetra.authy.apps.di.AppsModule", "providesAppsLocalDataSource") {
      this.module = module
      setLibrary(true)
    }

    override fun attach(linker: Linker): Unit {
      tokensCollection = linker.requestBinding("com.zendetra.authy.models.tokens.TokensCollection", AppsModule::class.java, javaClass.classLoader) as Binding<TokensCollection>?
    }

    /**
     * Only the TokensCollection binding is reported, and injectMembersBindings is left untouched.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>): Unit {
      getBindings.add(tokensCollection)
    }

    /**
     * Each call asks the TokensCollection binding for a value and calls the module method, so
     * nothing is cached here.
     */
    override fun get(): AppsLocalDataSource {
      return module.providesAppsLocalDataSource(tokensCollection!!.get())
    }
  }

  /**
   * Binding that supplies an [AppsContracts.Repository] through [AppsModule.providesRepository].
   */
  class ProvidesRepositoryProvidesAdapter : ProvidesBinding<AppsContracts.Repository>, Provider<AppsContracts.Repository> {
    private val module: AppsModule

    private var appsRepository: Binding<AppsRepository>? = null

    constructor(module: AppsModule) : super("com.zendetra.authy.apps.AppsContracts${'$'}Repository", false, "com.zendetra.authy.apps.di.AppsModule", "providesRepository") {
      this.module = module
      setLibrary(true)
    }

    override fun attach(linker: Linker): Unit {
      appsRepository = linker.requestBinding("com.zendetra.authy.apps.repository.AppsRepository", AppsModule::class.java, javaClass.classLoader) as Binding<AppsRepository>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>): Unit {
      getBindings.add(appsRepository)
    }

    /**
     * The module method returns its argument as is, so this yields whatever the AppsRepository
     * binding produces.
     */
    override fun get(): AppsContracts.Repository {
      return module.providesRepository(appsRepository!!.get())
    }
  }
}
