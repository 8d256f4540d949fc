/*
 * Presents the transaction-scan screen. It passes scanned text to the interactor and, acting as
 * that interactor's Output, reacts to the result by routing to the transaction details or by
 * showing an error on the attached view. Every error reported by the interactor first sends a
 * SCAN_TRANSACTION_ERROR analytics event. When view is null, the UI calls are skipped.
 */
package com.zendetra.authy.transactionalOtp.scan.presenter

import com.zendetra.authy.base.presenter.BasePresenter
import com.zendetra.authy.models.analytics.AnalyticsController
import com.zendetra.authy.models.analytics.events.EventFactory
import com.zendetra.authy.models.analytics.events.EventType
import com.zendetra.authy.models.analytics.events.TransactionalOtpEvent
import com.zendetra.authy.transactionalOtp.entity.Transaction
import com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts
import com.zendetra.authy.transactionalOtp.scan.interactor.LoadTransactionException

class ScanTransactionPayloadPresenter(
    private val interactor: ScanTransactionPayloadContracts.Interactor,
    private val router: ScanTransactionPayloadContracts.Router,
    private val analyticsController: AnalyticsController
) : BasePresenter<ScanTransactionPayloadContracts.View>(),
        ScanTransactionPayloadContracts.Presenter,
        ScanTransactionPayloadContracts.Interactor.Output {

    /**
     * Null until a non-null payload is loaded, and then added to error events as appId.
     */
    private var appSerialId: Long? = null

    //region Output (Interactor)
    override fun onLoadedTransaction(transaction: Transaction) {
        router.goToTransactionDetail(transaction)
        // Closes the scan screen after starting the detail screen.
        this.view?.finish()
    }

    override fun onErrorLoadingTransactionPayload(exception: Exception) {
        sendScanTransactionError(exception)
        if (exception is LoadTransactionException) {
            val mapperException = exception.mapperException
            // Only the mapper's gaSchemeNotSupported code gets its own message. Other codes, such
            // as invalidDetailsInTransactionPayload, fall through to the generic error.
            if (mapperException?.errorCode == "gaSchemeNotSupported") {
                this.view?.onErrorGASchemeNotSupported()
                return
            }
        }
        this.view?.onErrorLoadingTransactionPayload()
    }
    //endregion

    //region Presenter
    override fun loadTransactionPayload(data: String?, appSerialId: Long) {
        when (data) {
            null -> {
                // Null scan data shows the generic error without calling the interactor or sending
                // an analytics event.
                this.view?.onErrorLoadingTransactionPayload()
            }
            else -> {
                this.appSerialId = appSerialId
                interactor.loadTransaction(data, appSerialId)
            }
        }
    }

    override fun goToAddAccount() {
        router.goToAddAccount()
        this.view?.finish()
    }

    override fun destroy() {
        super.destroy()
        router.destroy()
    }
    //endregion

    private fun sendScanTransactionError(exception: Exception) {
        val event = EventFactory
                .createEvent(EventType.SCAN_TRANSACTION_ERROR) as TransactionalOtpEvent
        event.viewType = "scan"
        // errorName becomes the exception message, which for LoadTransactionException is its error
        // code.
        exception.message?.let { event.errorName = it }
        appSerialId?.let { event.appId = it.toString() }
        analyticsController.sendTransactionalOtpEvent(event)
    }
}
