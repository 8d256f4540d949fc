/*
 * Shows one transaction for approval and drives a chain of presenter calls in which each view
 * callback asks for the next step. The transaction arrives as JSON in an intent extra, and
 * onCreate asks the presenter for its app. showApp fills in the app's logo and name and then
 * requests the payload. showTransactionPayload fills in the message and detail rows and then
 * requests a TOTP, and showTOTP and updateTimer refresh the code and its countdown. Back, Up and
 * the error dialog all return to the scan screen through the presenter, using the transaction's
 * appSerialId, while Done only reports to the presenter and finishes.
 */
package com.zendetra.authy.transactionalOtp.show.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.annotation.VisibleForTesting
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem

import com.zendetra.authy.R
import com.zendetra.authy.apps.entity.App
import com.zendetra.authy.base.view.BaseActivity
import com.zendetra.authy.transactionalOtp.entity.Transaction
import com.zendetra.authy.transactionalOtp.entity.TransactionPayload
import com.zendetra.authy.transactionalOtp.show.ShowTransactionDetailContracts
import com.zendetra.authy.transactionalOtp.show.di.ShowTransactionalOtpModule
import com.zendetra.authy.transactionalOtp.show.presenter.ShowTransactionDetailPresenter
import com.zendetra.authy.ui.AuthyTimer
import com.zendetra.authy.ui.textviews.TokenTextView
import com.zendetra.authy.util.DialogHelper
import java.util.concurrent.TimeUnit
import com.google.gson.Gson

import javax.inject.Inject

class ShowTransactionDetailActivity : BaseActivity<ShowTransactionDetailContracts.View, ShowTransactionDetailPresenter>(), ShowTransactionDetailContracts.View {

    @VisibleForTesting
    var errorDialog: AlertDialog? = null
    internal lateinit var transaction: Transaction

    /**
     * Yields null until injection has set the field, so each presenter?. call is skipped rather
     * than throwing on an uninitialized lateinit.
     */
    override val presenter: ShowTransactionDetailPresenter?
        get() = if (this::transactionDetailPayloadPresenter.isInitialized) transactionDetailPayloadPresenter else null
    @Inject
    lateinit var transactionDetailPayloadPresenter: ShowTransactionDetailPresenter

    override fun getModuleForInjection(): Any = ShowTransactionalOtpModule(this)
    override fun getView(): ShowTransactionDetailContracts.View? = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_transaction_detail)
        // Without the extra, transaction stays uninitialized and the check below finishes the
        // activity.
        if (intent.hasExtra(TRANSACTION_DETAIL)) {
            transaction = Gson().fromJson(intent.getStringExtra(TRANSACTION_DETAIL), Transaction::class.java)
        }
        // finish() does not end onCreate, so setupActionBar still runs; the presenter is only
        // asked for the app when a transaction exists.
        if (!this::transaction.isInitialized) {
            finish()
        } else {
            presenter?.findApp(transaction.appSerialId)
        }
        setupActionBar()
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.transaction)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.transaction_detail_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up is handled like the system back key, and Done reports to the presenter before closing;
     * both consume the event.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        android.R.id.home -> {
            presenter?.backButtonPressed()
            goToScanTransaction()
            true
        }
        R.id.done -> {
            presenter?.doneButtonPressed()
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        presenter?.backButtonPressed()
        goToScanTransaction()
    }

    /**
     * Navigation is keyed by the app serial id of the transaction decoded in onCreate.
     */
    private fun goToScanTransaction() {
        presenter?.goToScanTransaction(transaction.appSerialId)
    }

    /**
     * Second step of the chain: the payload is requested only once the app is known.
     */
    override fun showApp(app: App) {
        findViewById<AppCompatImageView>(R.id.app_logo).setImageBitmap(app.logoImage)
        findViewById<AppCompatTextView>(R.id.app_name).text = app.name
        presenter?.loadTransactionPayload(transaction)
    }

    override fun showTOTP(totp: String) {
        findViewById<TokenTextView>(R.id.txtTokenOtp).text = totp
    }

    /**
     * Third step: the list gets a fresh layout manager and adapter each time a payload arrives,
     * and only then is a TOTP requested.
     */
    override fun showTransactionPayload(transactionPayload: TransactionPayload) {
        findViewById<AppCompatTextView>(R.id.message).text = transactionPayload.message
        findViewById<RecyclerView>(R.id.details_list).apply {
            layoutManager = LinearLayoutManager(this@ShowTransactionDetailActivity)
            adapter = TransactionDetailAdapter(transactionPayload.details)
        }
        presenter?.generateTOTP(transaction)
    }

    /**
     * The label adds one to the truncated seconds, so 4500 ms shows "5" and 5000 ms shows "6"; the
     * timer's current and total times take the millisecond values as Int.
     */
    override fun updateTimer(remainingTimeInMillis: Long, totalTimeInMillis: Long) {
        findViewById<AuthyTimer>(R.id.timer).setText((TimeUnit.MILLISECONDS.toSeconds(remainingTimeInMillis) + 1).toString())
        findViewById<AuthyTimer>(R.id.timer).setCurrentTime(remainingTimeInMillis.toInt())
        findViewById<AuthyTimer>(R.id.timer).setTotalTime(totalTimeInMillis.toInt())
    }

    /**
     * Any earlier dialog is dismissed first so only one stays on screen; its button sends the user
     * back to the scan screen.
     */
    override fun onError() {
        errorDialog?.dismiss()
        errorDialog = DialogHelper.getSimpleDialog(
                R.string.error_showing_transaction_detail_title,
                R.string.error_showing_transaction_detail_message,
                this@ShowTransactionDetailActivity,
                DialogInterface.OnClickListener { _, _ ->
                    goToScanTransaction()
                }
        )
        errorDialog?.show()
    }

    companion object {
        /**
         * Extra key shared by generateBundle, which writes it, and onCreate, which reads it.
         */
        const val TRANSACTION_DETAIL = "transaction_detail"
        /**
         * The transaction travels as JSON, so the opened activity works on its own deserialized
         * copy.
         */
        fun startActivity(transaction: Transaction, context: Context) {
            context.startActivity(
                    Intent(context, ShowTransactionDetailActivity::class.java)
                            .apply { putExtras(generateBundle(transaction)) }
            )
        }

        private fun generateBundle(transaction: Transaction): Bundle {
            return Bundle().apply {
                putString(TRANSACTION_DETAIL, Gson().toJson(transaction))
            }
        }
    }
}
