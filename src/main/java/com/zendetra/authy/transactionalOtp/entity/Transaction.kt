/*
 * Pairs a parsed transaction payload with a numeric app serial id.
 */
package com.zendetra.authy.transactionalOtp.entity

data class Transaction(
    val transactionPayload: TransactionPayload,
    val appSerialId: Long
)
