/*
 * Wraps the support-library fingerprint manager as an RxJava stream of authentication events. Each
 * subscription to authenticate() builds a callback tied to its own emitter, then starts a scan
 * with the shared cancellation signal. The emitter's cancellation cancels that signal when the
 * subscriber unsubscribes. Callback results become events: help messages and unrecognised fingers
 * keep the stream open, success emits and then completes, and a manager error ends the stream with
 * a FingerprintException. The two query methods pass straight through to the manager's hardware
 * and enrollment checks.
 */
package com.zendetra.authy.models.fingerprint

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v4.os.CancellationSignal
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.functions.Cancellable

class DefaultFingerprintHelper(val fingerprintManager: FingerprintManagerCompat) : FingerprintHelper {

    /**
     * Shared by every subscription; the cancel lambda reads this field when it runs, so whichever
     * signal is current at that moment is the one cancelled.
     */
    private var cancellationSignal = CancellationSignal()

    override fun isFingerprintSupported(): Boolean {
        return fingerprintManager.isHardwareDetected
    }

    override fun hasEnrolledFingerprints(): Boolean {
        return fingerprintManager.hasEnrolledFingerprints()
    }

    override fun authenticate(): Observable<FingerprintAuthenticationEvent> {
        // LATEST backpressure keeps only the newest undelivered event when the subscriber falls
        // behind, so a burst of help or not-recognised events cannot pile up.
        return Observable.create(getFingerprintEventEmitterAction(), Emitter.BackpressureMode.LATEST)
    }

    private fun getFingerprintEventEmitterAction(): Action1<Emitter<FingerprintAuthenticationEvent>> = object : Action1<Emitter<FingerprintAuthenticationEvent>> {
        override fun call(fingerprintEventsEmitter: Emitter<FingerprintAuthenticationEvent>) {
            val callback = getAuthenticationCallback(fingerprintEventsEmitter)
            // A signal left cancelled by an earlier unsubscribe stays cancelled, so it is replaced
            // before the new scan starts or that scan would be stopped at once.
            if (cancellationSignal.isCanceled()) {
                cancellationSignal = CancellationSignal()
            }
            // Null crypto object, flags 0 and null handler: the scan only checks the finger, and
            // every result arrives at the callback built above.
            fingerprintManager.authenticate(null, 0, cancellationSignal, callback, null)
            // Cancels authentication when the subscriber unsubscribes
            fingerprintEventsEmitter.setCancellation(Cancellable { cancellationSignal.cancel() })
        }
    }

    /**
     * Creates a callback that will emit the authentication events it receives.
     *
     * @param fingerprintEventsEmitter observer to receive the authentication events.
     * @return fingerprint authentication callback.
     */
    fun getAuthenticationCallback(fingerprintEventsEmitter: Emitter<FingerprintAuthenticationEvent>): FingerprintManagerCompat.AuthenticationCallback {
        return object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                super.onAuthenticationError(errorCode, errString)
                // A null error text falls back to a fixed message, so the exception always carries
                // one.
                val error = errString?.toString() ?: "Authentication error"
                fingerprintEventsEmitter.onError(FingerprintException(error))
            }

            override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                super.onAuthenticationHelp(helpCode, helpString)
                // Help codes are reported as RECOVERABLE_ERROR without ending the stream; null
                // help text becomes an empty string.
                fingerprintEventsEmitter.onNext(FingerprintAuthenticationEvent(FingerprintAuthenticationState.RECOVERABLE_ERROR, helpString?.toString() ?: ""))
            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                super.onAuthenticationSucceeded(result)
                fingerprintEventsEmitter.onNext(FingerprintAuthenticationEvent(FingerprintAuthenticationState.SUCCESS))
                // Success is terminal; the event is emitted before completion so subscribers see
                // it.
                fingerprintEventsEmitter.onCompleted()
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                // A rejected finger is not terminal, so the stream stays open for further attempts
                // in the same scan.
                fingerprintEventsEmitter.onNext(FingerprintAuthenticationEvent(FingerprintAuthenticationState.FINGER_NOT_RECOGNIZED))
            }
        }
    }
}
