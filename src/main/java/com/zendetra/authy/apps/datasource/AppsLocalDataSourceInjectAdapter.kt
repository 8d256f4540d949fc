/*
 * Dagger binding that constructs AppsLocalDataSource. attach resolves the TokensCollection
 * binding, getDependencies reports it, and get builds a new instance from it on each call. Calling
 * get before attach throws because the field is still null.
 */
package com.zendetra.authy.apps.datasource

import com.zendetra.authy.models.tokens.TokensCollection

import dagger.internal.Binding
import dagger.internal.Linker

import javax.inject.Provider

class `AppsLocalDataSource$$InjectAdapter` : Binding<AppsLocalDataSource>(
        "com.zendetra.authy.apps.datasource.AppsLocalDataSource",
        "members/com.zendetra.authy.apps.datasource.AppsLocalDataSource",
        false, AppsLocalDataSource::class.java), Provider<AppsLocalDataSource> {

    private var tokensCollection: Binding<TokensCollection>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        tokensCollection = linker.requestBinding(
                "com.zendetra.authy.models.tokens.TokensCollection",
                AppsLocalDataSource::class.java, javaClass.classLoader) as Binding<TokensCollection>
    }

    /**
     * Only the first set is filled because the class takes TokensCollection as a constructor
     * argument and has no injected fields.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
        getBindings.add(tokensCollection)
    }

    override fun get(): AppsLocalDataSource {
        return AppsLocalDataSource(tokensCollection!!.get())
    }
}
