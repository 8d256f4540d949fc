/*
 * A mutable property reference bound to one ShowTransactionDetailActivity for its transaction
 * property. get and set cast the receiver and read or write the property directly. getName,
 * getSignature and getOwner describe the property by name, JVM getter signature and owning class,
 * which Kotlin reflection uses.
 */
package com.zendetra.authy.transactionalOtp.show.view

import com.zendetra.authy.transactionalOtp.entity.Transaction

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/* Kotlin class (desugared) */
internal class ShowTransactionDetailActivityOnCreate1(activity: ShowTransactionDetailActivity) : MutablePropertyReference0(activity) {

    override fun getSignature(): String {
        return "getTransaction()Lcom/zendetra/authy/transactionalOtp/entity/Transaction;"
    }

    override fun get(): Any {
        return (receiver as ShowTransactionDetailActivity).transaction
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ShowTransactionDetailActivity::class.java)
    }

    /**
     * The cast throws for null or a value that is not a Transaction.
     */
    override fun set(value: Any?) {
        (receiver as ShowTransactionDetailActivity).transaction = value as Transaction
    }

    override fun getName(): String {
        return "transaction"
    }
}
