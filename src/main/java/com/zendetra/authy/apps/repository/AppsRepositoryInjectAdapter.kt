/*
 * Lets Dagger build AppsRepository from bindings. attach requests bindings for the data source and
 * the Context, getDependencies reports both, and get constructs a new repository from their
 * current values. attach has to run before get, since get dereferences both fields with !!.
 */
package com.zendetra.authy.apps.repository

import android.content.Context
import com.zendetra.authy.apps.datasource.AppsLocalDataSource
import dagger.internal.Binding
import dagger.internal.Linker
import javax.inject.Provider

/**
 * Binding that constructs [AppsRepository] from its injected dependencies; Dagger finds it by its class name.
 */
class `AppsRepository$$InjectAdapter` : Binding<AppsRepository>, Provider<AppsRepository> {
  private var appsLocalDataSource: Binding<AppsLocalDataSource>? = null
  private var context: Binding<Context>? = null

  /**
   * The keys are the type name for provision and its members/ form for member injection. false
   * marks the binding as not a singleton, so each get builds a new instance.
   */
  public constructor() : super("com.zendetra.authy.apps.repository.AppsRepository", "members/com.zendetra.authy.apps.repository.AppsRepository", false, com.zendetra.authy.apps.repository.AppsRepository::class.java) {
  }

  override fun attach(linker: Linker): Unit {
    appsLocalDataSource = linker.requestBinding("com.zendetra.authy.apps.datasource.AppsLocalDataSource", com.zendetra.authy.apps.repository.AppsRepository::class.java, javaClass.classLoader) as Binding<AppsLocalDataSource>?
    context = linker.requestBinding("android.content.Context", com.zendetra.authy.apps.repository.AppsRepository::class.java, javaClass.classLoader) as Binding<Context>?
  }

  override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>): Unit {
    getBindings.add(appsLocalDataSource)
    getBindings.add(context)
  }

  override fun get(): AppsRepository {
    return AppsRepository(appsLocalDataSource!!.get(), context!!.get())
  }
}
