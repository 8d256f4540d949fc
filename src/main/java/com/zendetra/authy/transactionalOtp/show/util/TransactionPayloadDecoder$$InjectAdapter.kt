/*
 * Dagger binding that supplies TransactionPayloadDecoder instances; get calls the no-argument
 * constructor, so each request yields a new decoder.
 */
package com.zendetra.authy.transactionalOtp.show.util

import dagger.internal.Binding

import javax.inject.Provider

/**
 * The two keys name the provided type and its members binding.
 */
class `TransactionPayloadDecoder$$InjectAdapter` : Binding<TransactionPayloadDecoder>(
        "com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder",
        "members/com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder",
        false,
        TransactionPayloadDecoder::class.java),
        Provider<TransactionPayloadDecoder> {
    override fun get(): TransactionPayloadDecoder {
        return TransactionPayloadDecoder()
    }
}
