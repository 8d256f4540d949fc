/*
 * Starts the screens the scan flow leads to, using an activity context it holds. Once destroy
 * clears that context, both navigation methods silently do nothing.
 */
package com.zendetra.authy.transactionalOtp.scan.router

import android.content.Context

import com.zendetra.authy.transactionalOtp.entity.Transaction
import com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts
import com.zendetra.authy.transactionalOtp.show.view.ShowTransactionDetailActivity
import com.zendetra.authy.util.IntentHelper

class ScanTransactionPayloadRouter(private var activityContext: Context?,
                                   private val intentHelper: IntentHelper
) : ScanTransactionPayloadContracts.Router {

    //region Router
    override fun goToAddAccount() {
        activityContext?.let {
            val addAccountIntent = intentHelper.getAddAccountIntent(it)
            it.startActivity(addAccountIntent)
        }
    }

    override fun goToTransactionDetail(transaction: Transaction) {
        activityContext?.let {
            ShowTransactionDetailActivity.startActivity(transaction, it)
        }
    }

    override fun destroy() {
        // Dropping the reference stops later routing, and the router no longer holds the activity.
        activityContext = null
    }
    //endregion
}
