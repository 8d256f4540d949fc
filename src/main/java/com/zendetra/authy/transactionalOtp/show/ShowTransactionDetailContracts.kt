/*
 * Defines the contracts between the parts of the transaction detail screen: the view displays
 * data, the presenter handles user actions, the interactor looks up apps and generates TOTPs, and
 * the router navigates. The interactor returns nothing directly and reports every outcome through
 * its Output callbacks.
 */
package com.zendetra.authy.transactionalOtp.show

import com.zendetra.authy.apps.entity.App
import com.zendetra.authy.base.view.BaseView
import com.zendetra.authy.transactionalOtp.entity.Transaction
import com.zendetra.authy.transactionalOtp.entity.TransactionPayload

interface ShowTransactionDetailContracts {

    interface Router {
        fun goToScanTransaction(appSerialId: Long)
        fun destroy()
    }

    interface Presenter {
        fun doneButtonPressed()
        fun findApp(serialId: Long)

        fun loadTransactionPayload(transaction: Transaction)
        fun generateTOTP(transaction: Transaction)

        fun goToScanTransaction(appSerialId: Long)

        fun backButtonPressed()
    }

    interface Interactor {
        /**
         * Nullable; ShowTransactionalOtpModule sets it to the presenter when it builds that
         * presenter, which is how interactor results reach the presenter.
         */
        var output: Output?

        interface Output {
            fun onAppFound(app:App)
            fun onErrorFindingApp(exception:Exception)
            fun onErrorGeneratingTOTP(exception:Exception)
            fun onTOTPGenerated(totp: String)
        }

        fun getApp(serialId: Long)
        fun generateTOTP(transaction: Transaction)
    }

    interface View : BaseView {
        fun showApp(app: App)
        fun showTransactionPayload(transactionPayload: TransactionPayload)
        fun showTOTP(totp: String)
        fun finish()
        fun onError()

        fun updateTimer(remainingTimeInMillis: Long, totalTimeInMillis: Long)
    }
}
