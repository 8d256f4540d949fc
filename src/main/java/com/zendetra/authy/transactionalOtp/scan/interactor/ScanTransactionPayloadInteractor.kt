/*
 * Turns scanned text into a Transaction and reports the result through the output callback instead
 * of returning it. The mapper parses the text, and both success and every failure go to whichever
 * Output is set. Nothing is reported while output is null, so it must be assigned before
 * loadTransaction is called.
 */
package com.zendetra.authy.transactionalOtp.scan.interactor

import com.zendetra.authy.transactionalOtp.entity.Transaction
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapper
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapperException
import com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts

import javax.inject.Inject

class ScanTransactionPayloadInteractor @Inject constructor (
        private val mapper: TransactionPayloadMapper
) : ScanTransactionPayloadContracts.Interactor {

    override var output: ScanTransactionPayloadContracts.Interactor.Output? = null

    override fun loadTransaction(data: String, appSerialId: Long) {
        try {
            val transactionPayload = mapper.transactionPayload(data)
            // A payload that parses but has no details is reported as
            // invalidDetailsInTransactionPayload rather than shown.
            if (transactionPayload.details.isEmpty()) {
                output?.onErrorLoadingTransactionPayload(
                        LoadTransactionException(LoadTransactionException.invalidDetailsInTransactionPayload))
            } else {
                val transaction = Transaction(transactionPayload, appSerialId)
                output?.onLoadedTransaction(transaction)
            }
        } catch (e: Exception) {
            // Mapper failures keep their own error code. Any other exception, including one thrown
            // inside an output callback, is reported as invalidTransactionPayload.
            val exception = if (e is TransactionPayloadMapperException) {
                LoadTransactionException(e)
            } else {
                LoadTransactionException(LoadTransactionException.invalidTransactionPayload)
            }
            output?.onErrorLoadingTransactionPayload(exception)
        }
    }
}
