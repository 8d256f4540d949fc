/*
 * Lets the Dagger object graph build ScanTransactionPayloadInteractor. attach looks up the
 * TransactionPayloadMapper binding by its key, getDependencies reports that binding, and get
 * constructs an interactor with the mapper resolved at call time. attach must run before get,
 * since mapper is lateinit.
 */
package com.zendetra.authy.transactionalOtp.scan.interactor

import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapper

import dagger.internal.Binding
import dagger.internal.Linker

import javax.inject.Provider

class `ScanTransactionPayloadInteractor$$InjectAdapter`
    : Binding<ScanTransactionPayloadInteractor>(
        "com.zendetra.authy.transactionalOtp.scan.interactor.ScanTransactionPayloadInteractor",
        "members/com.zendetra.authy.transactionalOtp" +
                ".scan.interactor.ScanTransactionPayloadInteractor",
        false,
        ScanTransactionPayloadInteractor::class.java),
        Provider<ScanTransactionPayloadInteractor> {
    private lateinit var mapper: Binding<TransactionPayloadMapper>

    override fun attach(linker: Linker) {
        // When the lookup yields null, attach returns early and mapper is left uninitialised.
        mapper = linker.requestBinding("com.zendetra.authy.transactionalOtp.entity" +
                ".mapper.TransactionPayloadMapper",
                ScanTransactionPayloadInteractor::class.java,
                javaClass.getClassLoader()) as Binding<TransactionPayloadMapper>? ?: return
    }

    override fun getDependencies(injectedBindings: MutableSet<Binding<*>>, nonInjectedBindings: MutableSet<Binding<*>>) {
        injectedBindings.add(mapper)
    }

    // Each call builds a fresh interactor.
    override fun get(): ScanTransactionPayloadInteractor =
            ScanTransactionPayloadInteractor(mapper.get())
}
