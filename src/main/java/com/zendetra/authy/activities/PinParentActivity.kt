/*
 * Abstract base for screens that unlock the app with a PIN: it binds a subclass-supplied
 * InputPinView to itself, checks lock state before each attempt and hands verification to
 * LockManager. A time sync through TimeSyncService is queued on create when canRunSyncTask allows
 * it. It is queued again, with a progress dialog, when a keystroke arrives while the PIN is locked
 * by failed attempts and no sync has succeeded yet. onTimeSyncSuccessful and onTimeSyncFailed hide
 * the dialog and set the alreadySynced flag. Injection runs in onCreate before performSyncTask,
 * since canRunSyncTask may rely on injected fields.
 */
package com.zendetra.authy.activities

import android.content.Intent
import android.os.Bundle

import com.zendetra.authy.Authy
import com.zendetra.authy.R
import com.zendetra.authy.models.LockManager
import com.zendetra.authy.services.TimeSyncService
import com.zendetra.authy.storage.AppSettingsStorage
import com.zendetra.authy.ui.InputPinView
import com.zendetra.authy.ui.dialogs.ProgressDialogFragment
import com.zendetra.authy.util.Logger
import com.squareup.otto.Bus

import javax.inject.Inject

abstract class PinParentActivity : BaseActivity(), InputPinView.OnPinEntered {

    @Inject
    lateinit var lockManager: LockManager

    @Inject
    lateinit var appSettingsStorage: AppSettingsStorage

    @Inject
    lateinit var bus: Bus

    /**
     * Set once a sync succeeds so later keystrokes do not queue another one; reset on failure so
     * the next keystroke retries.
     */
    private var alreadySynced = false

    open lateinit var inputPinView: InputPinView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Authy.inject(this)

        performSyncTask()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // inputPinView is lateinit, so verifyPin and isDisallowedToEnterPin throw if a PIN is
        // checked before this assignment.
        inputPinView = pinView
        inputPinView.setOnPinEntered(this)
    }

    abstract val pinView: InputPinView

    override fun onStart() {
        super.onStart()
        bus.register(this)
    }

    override fun onStop() {
        bus.unregister(this)
        super.onStop()
    }

    private fun progressDialogVisibility(showProgressDialog: Boolean) {
        if (showProgressDialog) {
            ProgressDialogFragment.show(supportFragmentManager)
        } else {
            ProgressDialogFragment.dismiss(supportFragmentManager)
        }
    }

    abstract fun canRunSyncTask(): Boolean

    override fun validatePin(pin: String): Boolean {
        return verifyPin(pin)
    }

    override fun enteredASinglePinCharacter() {
        if (lockManager.isProtectionPinLockedByFailedAttempts && !alreadySynced) {
            progressDialogVisibility(true)
            performSyncTask()
        }
    }

    fun onTimeSyncSuccessful() {
        progressDialogVisibility(false)
        alreadySynced = true
    }

    fun onTimeSyncFailed() {
        progressDialogVisibility(false)
        alreadySynced = false
    }

    private fun performSyncTask() {
        if (canRunSyncTask()) {
            TimeSyncService.enqueueWork(this, Intent())
        }
    }

    open fun verifyPin(pin: String): Boolean {
        if (isDisallowedToEnterPin())
            return false

        if (lockManager.verifyPin(pin)) {
            Logger.log("Successful attempt to unlock screen...")
            // An empty string clears any earlier error message.
            inputPinView.showError("")
            return true

        } else {
            Logger.log("Failed attempt to unlock screen...")
            inputPinView.showError(getString(R.string.unlock_app_msg_pin_did_not_match))
            return false
        }
    }

    /**
     * Checks run in order: the connection lock takes precedence over a ban, and when neither holds
     * any earlier message is cleared.
     */
    override fun isDisallowedToEnterPin(): Boolean =
        if (lockManager.isProtectionPinLockedFromLackOfConnection) {
            inputPinView.showError(getString(R.string.dialog_network_error_message))
            true

        } else if (lockManager.isBanned) {
            inputPinView.showError(String.format(
                    getString(R.string.unlock_app_msg_too_many_tries),
                    lockManager.failedAttempts,
                    lockManager.remainingTimeToGetUnbanned())
            )
            true

        } else {
            inputPinView.showError("")
            false
        }
}
