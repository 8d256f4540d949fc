/*
 * Dagger binding for TransactionPayloadHmacMessageGenerator; get builds a new generator with its
 * no-argument constructor on every request.
 */
package com.zendetra.authy.transactionalOtp.show.util

import dagger.internal.Binding

import javax.inject.Provider

class `TransactionPayloadHmacMessageGenerator$$InjectAdapter` : Binding<TransactionPayloadHmacMessageGenerator>(
        "com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadHmacMessageGenerator",
        "members/com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadHmacMessageGenerator",
        false,
        TransactionPayloadHmacMessageGenerator::class.java),
        Provider<TransactionPayloadHmacMessageGenerator> {
    override fun get(): TransactionPayloadHmacMessageGenerator {
        return TransactionPayloadHmacMessageGenerator()
    }
}
