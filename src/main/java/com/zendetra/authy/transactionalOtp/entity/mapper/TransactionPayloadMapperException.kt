/*
 * Carries one of three string error codes, which also serve as the exception message.
 */
package com.zendetra.authy.transactionalOtp.entity.mapper

class TransactionPayloadMapperException(val errorCode: String) : java.lang.Exception(errorCode) {
    companion object {
         const val invalidURL = "invalidURL"
         const val invalidScheme = "invalidScheme"
         const val gaSchemeNotSupported = "gaSchemeNotSupported"
    }
}
