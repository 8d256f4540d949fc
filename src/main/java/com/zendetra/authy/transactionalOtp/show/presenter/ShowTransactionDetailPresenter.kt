/*
 * Drives the transaction detail screen: it asks the interactor for the app and codes, receives the
 * results as the interactor's output, and forwards them to the view. generateTOTP starts a
 * 20-second loop that requests a fresh code on each tick, and each new code restarts a 100 ms
 * countdown shown on the view. Errors and button presses become TransactionalOtpEvents sent to
 * analytics, tagged with the app id once findApp has stored it. destroy stops both loops.
 */
package com.zendetra.authy.transactionalOtp.show.presenter

import com.zendetra.authy.apps.entity.App
import com.zendetra.authy.base.presenter.BasePresenter
import com.zendetra.authy.models.analytics.AnalyticsController
import com.zendetra.authy.models.analytics.events.EventFactory
import com.zendetra.authy.models.analytics.events.EventType
import com.zendetra.authy.models.analytics.events.TransactionalOtpEvent
import com.zendetra.authy.transactionalOtp.entity.Transaction
import com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts
import com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class ShowTransactionDetailPresenter(
        private val interactor: ShowTransactionDetailContracts.Interactor,
        private val router: ShowTransactionDetailContracts.Router,
        private val transactionPayloadDecoder: TransactionPayloadDecoder,
        private val scheduler: Scheduler = AndroidSchedulers.mainThread(),
        private val analyticsController: AnalyticsController)
    : BasePresenter<ShowTransactionDetailContracts.View>(), ShowTransactionDetailContracts.Presenter,
        ShowTransactionDetailContracts.Interactor.Output {

    /**
     * Holds the code-refresh loop. It uses clear rather than unsubscribe so the composite stays
     * usable for later adds.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Holds only the countdown for the current code and is replaced whenever a new code arrives.
     */
    private val timerSubscriptions = CompositeSubscription()
    /**
     * Only findApp sets this, so events sent before it runs carry no app id.
     */
    private var appSerialId: Long? = null

    override fun findApp(serialId: Long) {
        this.appSerialId = serialId
        interactor.getApp(serialId)
    }

    override fun goToScanTransaction(appSerialId: Long) {
        router.goToScanTransaction(appSerialId)
        view?.finish()
    }

    override fun onAppFound(app: App) {
        view?.showApp(app)
    }

    override fun onErrorFindingApp(exception: Exception) {
        view?.onError()
        sendDetailTransactionError(exception)
    }

    /**
     * Clearing first keeps repeated calls from stacking loops. The interval fires at once and then
     * every 20 seconds, and onBackpressureLatest keeps only the newest tick if the scheduler falls
     * behind.
     */
    override fun generateTOTP(transaction: Transaction) {
        subscriptions.clear()
        subscriptions.add(
                Observable.interval(0, 20, TimeUnit.SECONDS)
                        .onBackpressureLatest()
                        .observeOn(scheduler)
                        .subscribe { interactor.generateTOTP(transaction) }
        )
    }

    override fun onTOTPGenerated(totp: String) {
        view?.showTOTP(totp)
        timerSubscriptions.clear()
        // Worked example: 20000 / 100 gives 200 ticks, with it running from 0 to 199. The emitted
        // values are 20000, 19900 and so on down to 100 ms, so zero itself is never emitted.
        val timerInterval = TimeUnit.MILLISECONDS.toMillis(100)
        // Counts down the remaining milliseconds of the 20 second period
        timerSubscriptions.add(
                Observable.interval(0, timerInterval, TimeUnit.MILLISECONDS)
                        .take((TimeUnit.SECONDS.toMillis(20) / timerInterval).toInt())
                        .map { TimeUnit.SECONDS.toMillis(20) - it * timerInterval }
                        .onBackpressureLatest()
                        .observeOn(scheduler)
                        .subscribe {
                            view?.updateTimer(it, TimeUnit.SECONDS.toMillis(20))
                        }
        )
    }

    override fun loadTransactionPayload(transaction: Transaction) {
        val transactionPayload = transactionPayloadDecoder.decode(transaction.transactionPayload)
        view?.showTransactionPayload(transactionPayload)
    }

    /**
     * Stops both loops before the router and the base presenter are torn down, so no later tick
     * calls into the interactor or the view.
     */
    override fun destroy() {
        subscriptions.clear()
        timerSubscriptions.clear()
        router.destroy()
        super.destroy()
    }

    override fun onErrorGeneratingTOTP(exception: Exception) {
        view?.onError()
        sendDetailTransactionError(exception)
    }

    override fun backButtonPressed() {
        val event = EventFactory.createEvent(EventType.SCAN_TRANSACTION_DETAIL_BACK_BUTTON_CLICKED) as TransactionalOtpEvent
        sendTransactionalOtpEvent(event)
    }

    override fun doneButtonPressed() {
        val event = EventFactory.createEvent(EventType.SCAN_TRANSACTION_DETAIL_DONE_BUTTON_CLICKED) as TransactionalOtpEvent
        sendTransactionalOtpEvent(event)
    }

    /**
     * Tags the event as coming from the detail view. It uses the exception message as errorName
     * only when that message is non-null.
     */
    private fun sendDetailTransactionError(e: Exception) {
        val errorEvent = EventFactory.createEvent(EventType.SCAN_TRANSACTION_ERROR) as TransactionalOtpEvent
        errorEvent.viewType = "detail"
        e.message?.let {
            errorEvent.errorName = it
        }
        sendTransactionalOtpEvent(errorEvent)
    }

    private fun sendTransactionalOtpEvent(transactionalOtpEvent: TransactionalOtpEvent) {
        appSerialId?.let {
            transactionalOtpEvent.appId = it.toString()
        }
        analyticsController.sendTransactionalOtpEvent(transactionalOtpEvent)
    }
}
