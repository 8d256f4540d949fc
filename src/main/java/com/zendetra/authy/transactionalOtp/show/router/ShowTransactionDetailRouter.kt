/*
 * Starts the payload-scanning activity for an app serial id through a held Context, and destroy
 * drops that Context so later navigation does nothing.
 */
package com.zendetra.authy.transactionalOtp.show.router

import android.content.Context

import com.zendetra.authy.transactionalOtp.scan.view.ScanTransactionPayloadActivity
import com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts

class ShowTransactionDetailRouter(
        private var activityContext: Context?
) : ShowTransactionDetailContracts.Router {

    override fun goToScanTransaction(appSerialId: Long) {
        // A null context, as after destroy, means no activity is started.
        activityContext?.apply {
            startActivity(ScanTransactionPayloadActivity.getIntent(this, appSerialId))
        }
    }

    override fun destroy() {
        activityContext = null
    }
}
