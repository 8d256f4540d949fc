package com.zendetra.authy.transactionalOtp.show.util

import com.zendetra.authy.transactionalOtp.entity.TransactionPayload

import javax.inject.Inject

/**
 * Builds the HMAC message of a payload: the sorted details, the sorted
 * hidden details and the message, joined by "||".
 */
class TransactionPayloadHmacMessageGenerator @Inject constructor() {

    fun generate(transactionPayload: TransactionPayload): String {
        // Sorting makes the output independent of map order. For example, {b=2, a=1} with no
        // hidden details and no message gives "a=1&b=2||||".
        val details = transactionPayload.details
                .toSortedMap { k1, k2 -> k1.compareTo(k2) }
                .toList()
                .joinToString(transform= { "${it.first}=${it.second}" }, separator = "&")
        val hiddenDetails = transactionPayload.hiddenDetails
                ?.toSortedMap { k1, k2 -> k1.compareTo(k2) }
                ?.toList()
                ?.joinToString(transform= { "${it.first}=${it.second}" }, separator = "&")
                ?: ""

        // A missing part becomes empty, but its "||" separator is still written.
        return "$details||$hiddenDetails||${transactionPayload.message ?: ""}"
    }
}
