/*
 * Looks up an app by serial id and computes a transaction-bound one-time code from the app's seed,
 * reporting every outcome through the output callback instead of return values. Both public
 * methods read the repository first. The private generateTOTP turns the payload into an HMAC
 * message, signs it with SHA-256 keyed by the seed, and truncates the digest to the app's digit
 * count.
 */
package com.zendetra.authy.transactionalOtp.show.interactor

import com.zendetra.authy.apps.AppsContracts
import com.zendetra.authy.models.otp.OtpGenerator
import com.zendetra.authy.transactionalOtp.entity.Transaction
import com.zendetra.authy.transactionalOtp.entity.TransactionPayload
import com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts
import com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadHmacMessageGenerator
import com.zendetra.authy.util.HmacGenerator
import com.zendetra.authy.util.Log

import javax.inject.Inject

class ShowTransactionDetailInteractor @Inject constructor(
        private val appsRepository: AppsContracts.Repository,
        private val totpGenerator: OtpGenerator,
        private val transactionPayloadHmacMessageGenerator: TransactionPayloadHmacMessageGenerator,
        private val hmacGenerator: HmacGenerator
) : ShowTransactionDetailContracts.Interactor {

    /**
     * The presenter sets this. While it is null, results and errors are silently dropped.
     */
    override var output: ShowTransactionDetailContracts.Interactor.Output? = null

    override fun getApp(serialId: Long) {
        val app = appsRepository.getApp(serialId)

        if (app != null)
            output?.onAppFound(app)
        else
            output?.onErrorFindingApp(IllegalArgumentException("App not found: $serialId"))
    }

    override fun generateTOTP(transaction: Transaction) {
        val app = appsRepository.getApp(transaction.appSerialId)

        if (app != null)
            generateTOTP(transaction.transactionPayload, app.seed, app.digits)
        else
            output?.onErrorFindingApp(IllegalArgumentException("App not found: ${transaction.appSerialId}"))
    }

    private fun generateTOTP(transactionPayload: TransactionPayload, seed: String?, digits: Int) {
        try {
            val message = transactionPayloadHmacMessageGenerator.generate(transactionPayload)
            // A null seed throws here. Like any other failure in this chain, it is logged and
            // reported through onErrorGeneratingTOTP instead of propagating.
            val hmac = hmacGenerator.generateWithSha256(seed!!.toByteArray(), message.toByteArray())
            val totp = totpGenerator.generateOTP(hmac, digits)
            output?.onTOTPGenerated(totp)
        } catch (e: Exception) {
            Log.logException(e)
            output?.onErrorGeneratingTOTP(e)
        }
    }
}
