/*
 * Runs a fingerprint check through the injected LockManager inside a dialog and reports the
 * outcome to the host activity. Builder stores the mode in the arguments bundle. onCreateDialog
 * reads it back to set the texts, and onStart uses it to choose which LockManager stream to
 * subscribe to. onStop unsubscribes, so each start and stop pair opens and closes one
 * subscription. Each event sets the icon state and status text, and the host listener captured in
 * onAttach hears about it only when the icon animation ends, never for recoverable or
 * not-recognized errors. The button sends CANCEL to the listener at once.
 */
package com.zendetra.authy.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.graphics.drawable.Animatable2Compat
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zendetra.authy.Authy
import com.zendetra.authy.R
import com.zendetra.authy.models.LockManager
import com.zendetra.authy.models.fingerprint.FingerprintAuthenticationEvent
import com.zendetra.authy.models.fingerprint.FingerprintAuthenticationState
import com.zendetra.authy.ui.FingerprintView
import javax.inject.Inject
import rx.Subscriber
import rx.Subscription

class ValidateFingerprintDialog : DialogFragment() {

    /**
     * Filled by Authy.inject in onCreateDialog, which the fragment lifecycle runs before onStart
     * reads it.
     */
    @Inject
    internal lateinit var lockManager: LockManager

    private lateinit var callback: OnFingerprintAuthenticationEventListener
    /**
     * Assigned in onStart and read in onStop.
     */
    private lateinit var fingerprintSubscription: Subscription

    /**
     * Comes only from the arguments bundle; without arguments set by Builder the cast of a null
     * value throws.
     */
    lateinit var mode: Mode

    lateinit var fingerprintIcon: FingerprintView
    lateinit var fingerprintScanStatus: TextView
    lateinit var fingerprintTitle: TextView
    lateinit var fingerprintSubtitle: TextView
    lateinit var fingerprintDescription: TextView
    lateinit var useProtectionPinButton: Button

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Authy.inject(activity, this)
        // Back presses and outside touches can't close the dialog, so it only closes through the
        // listener's handling or the companion dismiss.
        isCancelable = false
        mode = arguments?.getSerializable(ARG_FINGERPRINT_MODE) as Mode

        val dialogBuilder = AlertDialog.Builder(activity)
        val layoutInflater = LayoutInflater.from(activity)
        val view = layoutInflater.inflate(R.layout.validate_fingerprint_dialog, null)
        dialogBuilder.setView(view)
        // Must run before updateViews, which writes to the lateinit view fields set here.
        initViews(view)
        updateViews(mode)
        return dialogBuilder.create()
    }

    /**
     * A host that doesn't implement the listener fails here with a message naming it. With a null
     * context nothing is rethrown and callback stays unset.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            callback = context as OnFingerprintAuthenticationEventListener
        } catch (e: ClassCastException) {
            if (context != null) {
                throw ClassCastException(context.toString() + " must implement OnFingerprintAuthenticationEventListener")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // VALIDATE checks a fingerprint for enabling the feature, while UNLOCK authenticates. Both
        // return a stream of events.
        val validator = when (mode) {
            Mode.VALIDATE -> lockManager.validateFingerprint()
            Mode.UNLOCK -> lockManager.authenticateFingerprint()
        }
        fingerprintSubscription = validator
                .subscribe(object : Subscriber<FingerprintAuthenticationEvent>() {
                    override fun onCompleted() {
                    }

                    // A stream failure becomes an ERROR event carrying the throwable's message, or
                    // an empty string. It takes the else branches below, so the icon shows an
                    // error and the listener is called.
                    override fun onError(e: Throwable) {
                        handleFingerprintEvent(FingerprintAuthenticationEvent(
                                FingerprintAuthenticationState.ERROR,
                                e.message ?: ""
                        ))
                    }

                    override fun onNext(fingerprintAuthenticationEvent: FingerprintAuthenticationEvent) {
                        handleFingerprintEvent(fingerprintAuthenticationEvent)
                    }
                })
    }

    override fun onStop() {
        // Unsubscribing before super.onStop stops events from reaching views and the listener once
        // the dialog is stopped.
        unsubscribeFingerprintEvents()
        super.onStop()
    }

    fun showIfNotPresent(fragmentManager: FragmentManager) {
        // Looking up the tag prevents a second copy of the dialog when one is already in the
        // manager.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            show(fragmentManager, TAG)
        }
    }

    private fun updateViews(mode: Mode) {
        fingerprintIcon.state = FingerprintView.STATE.SCAN
        // In both modes the button skips the animation and sends CANCEL straight to the listener.
        useProtectionPinButton.setOnClickListener {
            callback.onFingerprintAuthenticationEvent(
                    FingerprintAuthenticationEvent(FingerprintAuthenticationState.CANCEL))
        }
        when (mode) {
            Mode.VALIDATE -> {
                fingerprintTitle.setText(R.string.protection_pin_config_fingerprint_enable_dialog_title)
                fingerprintDescription.visibility = View.VISIBLE
                fingerprintSubtitle.visibility = View.VISIBLE
                fingerprintSubtitle.setText(R.string.protection_pin_config_fingerprint_enable_dialog_subtitle)
                fingerprintDescription.setText(R.string.protection_pin_config_fingerprint_enable_dialog_description)
                useProtectionPinButton.setText(android.R.string.cancel)
                setTextColorForView(useProtectionPinButton, R.color.black)
            }
            Mode.UNLOCK -> {
                fingerprintTitle.setText(R.string.protection_pin_config_fingerprint_dialog_title)
                fingerprintDescription.visibility = View.GONE
                fingerprintSubtitle.visibility = View.GONE
                useProtectionPinButton.setText(R.string.protection_pin_config_fingerprint_dialog_button)
                setTextColorForView(useProtectionPinButton, R.color.title_secondary)
            }
        }
    }

    private fun initViews(view: View) {
        fingerprintIcon = view.findViewById(R.id.fingerprintIcon) as FingerprintView
        useProtectionPinButton = view.findViewById(R.id.goToSettingsButton) as Button
        fingerprintScanStatus = view.findViewById(R.id.fingerprintScanStatus) as TextView
        fingerprintTitle = view.findViewById(R.id.fingerprintTitle) as TextView
        fingerprintSubtitle = view.findViewById(R.id.fingerprintSubtitle) as TextView
        fingerprintDescription = view.findViewById(R.id.fingerprintDescription) as TextView
    }

    /**
     * SUCCESS shows the success icon and is forwarded. RECOVERABLE_ERROR and FINGER_NOT_RECOGNIZED
     * show the error icon but pass false, so the listener isn't told and the dialog stays open.
     * Any other state, such as ERROR from onError, shows the error icon and is forwarded.
     */
    private fun handleFingerprintEvent(fingerprintAuthenticationEvent: FingerprintAuthenticationEvent) {
        when (fingerprintAuthenticationEvent.state) {
            FingerprintAuthenticationState.SUCCESS ->
                animateFingerprintViewAndSendCallbackEvent(fingerprintAuthenticationEvent, FingerprintView.STATE.SUCCESS)

            FingerprintAuthenticationState.RECOVERABLE_ERROR ->
                animateFingerprintViewAndSendCallbackEvent(fingerprintAuthenticationEvent, FingerprintView.STATE.ERROR, false)

            FingerprintAuthenticationState.FINGER_NOT_RECOGNIZED ->
                animateFingerprintViewAndSendCallbackEvent(fingerprintAuthenticationEvent, FingerprintView.STATE.ERROR, false)

            else ->
                animateFingerprintViewAndSendCallbackEvent(fingerprintAuthenticationEvent, FingerprintView.STATE.ERROR)
        }
    }

    private fun unsubscribeFingerprintEvents() {
        // The guard skips unsubscribing a subscription that has already ended.
        if (!fingerprintSubscription.isUnsubscribed) {
            fingerprintSubscription.unsubscribe()
        }
    }

    private fun animateFingerprintViewAndSendCallbackEvent(fingerprintAuthenticationEvent: FingerprintAuthenticationEvent, state: FingerprintView.STATE, sendEvent: Boolean = true) {
        // Installed before updateFingerprintStatusView changes the icon state. Each call replaces
        // the earlier callback, and it clears itself on end, so one event is sent at most once.
        fingerprintIcon.animationCallback = (object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                fingerprintIcon.animationCallback = null
                if (sendEvent) {
                    callback.onFingerprintAuthenticationEvent(fingerprintAuthenticationEvent)
                }
            }
        })
        updateFingerprintStatusView(fingerprintAuthenticationEvent, state)
    }

    private fun updateFingerprintStatusView(event: FingerprintAuthenticationEvent, state: FingerprintView.STATE) {
        // Only RECOVERABLE_ERROR shows the event's own helpMessage. FINGER_NOT_RECOGNIZED and
        // ERROR both fall into else and show the fixed not-recognized text.
        fingerprintIcon.state = state
        when (event.state) {
            FingerprintAuthenticationState.SUCCESS -> {
                fingerprintScanStatus.setText(R.string.protection_pin_config_fingerprint_dialog_recognized)
                setTextColorForView(fingerprintScanStatus, R.color.title_secondary)
                // Disabling the button after success stops a CANCEL from being sent while the
                // success animation is still running and before the success event is delivered.
                useProtectionPinButton.isEnabled = false
            }
            FingerprintAuthenticationState.RECOVERABLE_ERROR -> {
                fingerprintScanStatus.text = event.helpMessage
                setTextColorForView(fingerprintScanStatus, R.color.title_primary)
                useProtectionPinButton.isEnabled = true
            }
            else -> {
                fingerprintScanStatus.setText(R.string.protection_pin_config_fingerprint_dialog_error_not_recognized)
                setTextColorForView(fingerprintScanStatus, R.color.title_primary)
                useProtectionPinButton.isEnabled = true
            }
        }
    }

    private fun setTextColorForView(textView: TextView, @ColorRes textColor: Int) {
        // When the fragment is detached, context is null and the color change is skipped.
        context?.let {
            textView.setTextColor(ContextCompat.getColor(it, textColor))
        }
    }

    enum class Mode {
        VALIDATE,
        UNLOCK
    }

    interface OnFingerprintAuthenticationEventListener {
        fun onFingerprintAuthenticationEvent(fingerprintAuthenticationEvent: FingerprintAuthenticationEvent)
    }

    /**
     * Without a call to mode(), build() produces an UNLOCK dialog.
     */
    class Builder {

        var mode: Mode = Mode.UNLOCK
            private set

        fun mode(mode: Mode) : Builder {
            this.mode = mode
            return this
        }

        fun build() : ValidateFingerprintDialog {
            val fragment = ValidateFingerprintDialog()
            val args = Bundle()
            // Putting the mode in the arguments bundle lets the fragment manager restore it when
            // the fragment is recreated.
            args.putSerializable(ARG_FINGERPRINT_MODE, mode)
            fragment.arguments = args
            return fragment
        }
    }


    companion object {
        const val TAG = "ValidateFingerprintDialog"
        const val ARG_FINGERPRINT_MODE = "arg_fingerprint_mode"

        @JvmStatic
        fun dismiss(fragmentManager: FragmentManager) {
            val dialog = fragmentManager.findFragmentByTag(TAG)
            if (dialog != null && dialog.isAdded) {
                (dialog as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }
}
