/*
 * Carries a failure to load a scanned transaction as an error code, which is also the exception
 * message, and can keep the mapper exception behind it for later inspection.
 */
package com.zendetra.authy.transactionalOtp.scan.interactor

import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapperException

class LoadTransactionException(val errorCode: String): Exception(errorCode) {
    var mapperException: TransactionPayloadMapperException? = null

    /**
     * Reuses the mapper's error code, so both exceptions report the same code.
     */
    constructor(mapperException: TransactionPayloadMapperException)
            : this(mapperException.errorCode) {
                this.mapperException = mapperException
    }

    companion object {
        const val invalidTransactionPayload = "invalidTransactionPayload"
        const val invalidDetailsInTransactionPayload = "invalidDetailsInTransactionPayload"
        const val mapperException = "mapperException"
    }
}
