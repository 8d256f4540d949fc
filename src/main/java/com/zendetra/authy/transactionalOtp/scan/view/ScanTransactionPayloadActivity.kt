/*
 * Runs the camera-scan screen for a transactional OTP: it makes sure the camera permission is
 * held, launches the QR scanner, and passes the scanned text to the presenter along with the app
 * serial id from the starting intent. onCreate finishes at once when that id is missing. Otherwise
 * openCamera either starts the scanner or asks for permission, and its @AfterPermissionGranted
 * annotation runs it again once permission is granted. Scanner results come back through
 * onActivityResult, and the error callbacks show a dialog whose button reopens the camera.
 */
package com.zendetra.authy.transactionalOtp.scan.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.VisibleForTesting

import com.zendetra.authy.R
import com.zendetra.authy.base.view.BaseActivity
import com.zendetra.authy.transactionalOtp.scan.ScanTransactionPayloadContracts
import com.zendetra.authy.transactionalOtp.scan.di.ScanTransactionPayloadModule
import com.zendetra.authy.transactionalOtp.scan.presenter.ScanTransactionPayloadPresenter
import com.zendetra.authy.util.DialogHelper
import com.zendetra.authy.util.PermissionsHelper
import com.zendetra.authy.util.QRScanner

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class ScanTransactionPayloadActivity : BaseActivity<ScanTransactionPayloadContracts.View, ScanTransactionPayloadPresenter>(), ScanTransactionPayloadContracts.View, EasyPermissions.PermissionCallbacks {

    @Inject lateinit var scanTransactionPayloadPresenter: ScanTransactionPayloadPresenter
    @Inject lateinit var permissionsHelper: PermissionsHelper
    @Inject lateinit var qrScanner: QRScanner

    /**
     * Holds the one dialog on screen; showing a new dialog or reopening the camera dismisses the
     * old one first.
     */
    @VisibleForTesting var errorDialog: AlertDialog? = null

    // Null until injection has happened
    override val presenter: ScanTransactionPayloadPresenter?
        get() = if (::scanTransactionPayloadPresenter.isInitialized) scanTransactionPayloadPresenter else null

    /**
     * A non-null savedInstanceState means the activity is being recreated, so the scanner is not
     * launched a second time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasAppId()) { finish(); return }
        if (savedInstanceState == null) { openCamera() }
    }

    override fun getView(): ScanTransactionPayloadContracts.View? = this

    override fun getModuleForInjection(): Any = ScanTransactionPayloadModule(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            49374 -> loadResultFromScanner(resultCode, data) // QR scanner result
            // This request code closes the screen whatever the result code is.
            16061 -> finish()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Result codes other than these two are ignored and the activity stays open; a null scan
     * result is passed on as an empty string.
     */
    private fun loadResultFromScanner(resultCode: Int, intent: Intent?) {
        when(resultCode) {
            Activity.RESULT_CANCELED -> { finish() }
            Activity.RESULT_OK -> loadTransactionalOtp(qrScanner.getScannedQrData(intent).orEmpty())
        }
    }

    override fun onErrorLoadingTransactionPayload() {
        errorDialog?.dismiss()
        errorDialog = DialogHelper.getSimpleDialog(R.string.invalid_qr_title, R.string.invalid_qr_message, this, DialogInterface.OnClickListener { _, _ -> openCamera() })

        errorDialog?.show()
    }

    override fun onErrorGASchemeNotSupported() {
        errorDialog?.dismiss()
        // One button scans again; the other asks the presenter to go to adding an account.
        errorDialog = DialogHelper.getSimpleDialog(
                R.string.scan_uri_error_title, R.string.ga_scheme_not_supported_message, this,
                R.string.scan_transaction, DialogInterface.OnClickListener { _, _ -> openCamera() },
                R.string.scan_uri_title, DialogInterface.OnClickListener { _, _ -> presenter?.goToAddAccount() },
                false)
        errorDialog?.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the helper together with this activity, which implements
        // EasyPermissions.PermissionCallbacks.
        permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, grantedPermissions: List<String>) {
    }

    /**
     * A permanent denial shows the helper's camera-permission dialog and keeps the screen open; an
     * ordinary denial closes it.
     */
    override fun onPermissionsDenied(requestCode: Int, deniedPermissions: List<String>) {
        if (permissionsHelper.somePermissionPermanentlyDenied(this, deniedPermissions)) {
            permissionsHelper.showCameraPermissionDeniedDialog(this)
        } else {
            finish()
        }
    }

    /**
     * 100 is the same request code that requestPermissions passes, which ties a grant back to this
     * method.
     */
    @AfterPermissionGranted(100)
    fun openCamera() {
        errorDialog?.dismiss()
        if (hasPermissions()) {
            qrScanner.scan(this, 49374)
        } else {
            requestPermissions()
        }
    }

    private fun hasPermissions(): Boolean = permissionsHelper.hasPermissions(this, Manifest.permission.CAMERA)

    private fun requestPermissions() {
        permissionsHelper.requestPermissions(this, getString(R.string.camera_permission_rationale), 100, Manifest.permission.CAMERA)
    }

    private fun loadTransactionalOtp(scannedData: String) {
        // The 0L default is not reached, since onCreate finishes the activity when the extra is
        // absent.
        presenter?.loadTransactionPayload(scannedData, intent.getLongExtra("extras.appSerialId", 0L))
    }

    private fun hasAppId(): Boolean = intent.hasExtra("extras.appSerialId")

    companion object {
        // This extra key must match the one hasAppId and loadTransactionalOtp read.
        @JvmStatic fun getIntent(context: Context, appSerialId: Long): Intent {
            val intent = Intent(context, ScanTransactionPayloadActivity::class.java)
            intent.putExtra("extras.appSerialId", appSerialId)
            return intent
        }
    }
}
