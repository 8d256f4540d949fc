/*
 * Declares the view, presenter, interactor and router roles for loading a transaction from scanned
 * payload text. The interactor reports its results back through its Output callbacks instead of
 * returning values.
 */
package com.zendetra.authy.transactionalOtp.scan

import com.zendetra.authy.base.view.BaseView
import com.zendetra.authy.transactionalOtp.entity.Transaction

interface ScanTransactionPayloadContracts {

    interface View : BaseView {

        fun finish()

        fun onErrorGASchemeNotSupported()

        fun onErrorLoadingTransactionPayload()
    }

    interface Presenter {

        /**
         * Takes nullable data, but Interactor.loadTransaction needs a non-null String, so a null
         * cannot be passed straight through.
         */
        fun loadTransactionPayload(data: String?, appSerialId: Long)

        fun goToAddAccount()
    }

    interface Interactor {

        /**
         * ScanTransactionPayloadModule sets this to the presenter it builds.
         */
        var output: Output?

        fun loadTransaction(data: String, appSerialId: Long)

        interface Output {

            fun onLoadedTransaction(transaction: Transaction)

            fun onErrorLoadingTransactionPayload(exception: Exception)
        }
    }

    interface Router {

        fun destroy()

        fun goToTransactionDetail(transaction: Transaction)

        fun goToAddAccount()
    }
}

const val EXTRA_APP_SERIAL_ID = "extras.appSerialId"
