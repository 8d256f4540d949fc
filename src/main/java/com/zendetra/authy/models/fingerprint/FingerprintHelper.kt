/*
 * Contract for checking fingerprint hardware and enrollment, and for streaming authentication
 * events.
 */
package com.zendetra.authy.models.fingerprint

import rx.Observable

interface FingerprintHelper {
    fun isFingerprintSupported(): Boolean
    fun hasEnrolledFingerprints(): Boolean
    fun authenticate(): Observable<FingerprintAuthenticationEvent>
}
