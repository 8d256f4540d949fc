/*
 * Possible outcomes that a fingerprint authentication event can report.
 */
package com.zendetra.authy.models.fingerprint

enum class FingerprintAuthenticationState {
    SUCCESS,
    RECOVERABLE_ERROR,
    FINGER_NOT_RECOGNIZED,
    ERROR,
    CANCEL
}
