/*
 * A mutable property reference bound to one ShowTransactionDetailActivity for its injected
 * presenter property. get and set cast the receiver and read or write
 * transactionDetailPayloadPresenter directly. getName, getSignature and getOwner describe the
 * property by name, JVM getter signature and owning class for Kotlin reflection.
 */
package com.zendetra.authy.transactionalOtp.show.view

import com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/* Kotlin class (desugared) */
internal class ShowTransactionDetailActivityPresenter1(activity: ShowTransactionDetailActivity) : MutablePropertyReference0(activity) {

    override fun getSignature(): String {
        return "getTransactionDetailPayloadPresenter()Lcom/zendetra/authy/transactionalOtp/show/presenter/ShowTransactionDetailPresenter;"
    }

    override fun get(): Any? {
        return (receiver as ShowTransactionDetailActivity).transactionDetailPayloadPresenter
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ShowTransactionDetailActivity::class.java)
    }

    /**
     * The cast throws for null or any value that is not a ShowTransactionDetailPresenter.
     */
    override fun set(value: Any?) {
        (receiver as ShowTransactionDetailActivity).transactionDetailPayloadPresenter = value as ShowTransactionDetailPresenter
    }

    override fun getName(): String {
        return "transactionDetailPayloadPresenter"
    }
}
