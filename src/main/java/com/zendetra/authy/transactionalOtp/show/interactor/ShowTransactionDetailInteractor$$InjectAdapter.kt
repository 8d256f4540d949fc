/*
 * Builds ShowTransactionDetailInteractor for the Dagger 1 object graph. attach asks the Linker for
 * the four bindings the constructor needs, getDependencies reports them to the graph, and get
 * calls each binding's get to construct the interactor. attach must run before getDependencies or
 * get, because both read the lateinit binding fields it sets.
 */
package com.zendetra.authy.transactionalOtp.show.interactor

import com.zendetra.authy.apps.AppsContracts
import com.zendetra.authy.models.otp.OtpGenerator
import com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadHmacMessageGenerator
import com.zendetra.authy.util.HmacGenerator

import dagger.internal.Binding
import dagger.internal.Linker

import javax.inject.Provider

/**
 * The two strings are the provide key and the members-injection key. The false marks the binding
 * as not a singleton, so each get builds a fresh interactor.
 */
class `ShowTransactionDetailInteractor$$InjectAdapter` : Binding<ShowTransactionDetailInteractor>(
        "com.zendetra.authy.transactionalOtp.show.interactor.ShowTransactionDetailInteractor",
        "members/com.zendetra.authy.transactionalOtp.show.interactor.ShowTransactionDetailInteractor",
        false,
        ShowTransactionDetailInteractor::class.java), Provider<ShowTransactionDetailInteractor> {

    private lateinit var appsRepository: Binding<AppsContracts.Repository>
    private lateinit var hmacGenerator: Binding<HmacGenerator>
    private lateinit var totpGenerator: Binding<OtpGenerator>
    private lateinit var transactionPayloadHmacMessageGenerator: Binding<TransactionPayloadHmacMessageGenerator>

    override fun attach(linker: Linker) {
        // Each request names the dependency by its binary class name, hence the $ for the nested
        // Repository, and passes the interactor class as the requester. A null result ends attach
        // at once, so the bindings requested after it stay unset.
        appsRepository = linker.requestBinding("com.zendetra.authy.apps.AppsContracts\$Repository", ShowTransactionDetailInteractor::class.java, javaClass.classLoader) as Binding<AppsContracts.Repository>? ?: return
        totpGenerator = linker.requestBinding("com.zendetra.authy.models.otp.OtpGenerator", ShowTransactionDetailInteractor::class.java, javaClass.classLoader) as Binding<OtpGenerator>? ?: return
        transactionPayloadHmacMessageGenerator = linker.requestBinding("com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadHmacMessageGenerator", ShowTransactionDetailInteractor::class.java, javaClass.classLoader) as Binding<TransactionPayloadHmacMessageGenerator>? ?: return
        hmacGenerator = linker.requestBinding("com.zendetra.authy.util.HmacGenerator", ShowTransactionDetailInteractor::class.java, javaClass.classLoader) as Binding<HmacGenerator>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        getBindings.add(appsRepository)
        getBindings.add(totpGenerator)
        getBindings.add(transactionPayloadHmacMessageGenerator)
        getBindings.add(hmacGenerator)
    }

    /**
     * The arguments follow the constructor's order, which differs from the order the bindings are
     * requested in attach.
     */
    override fun get() = ShowTransactionDetailInteractor(
            appsRepository.get(),
            totpGenerator.get(),
            transactionPayloadHmacMessageGenerator.get(),
            hmacGenerator.get())
}
