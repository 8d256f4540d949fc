/*
 * One authentication event: a scan state plus optional help text, empty by default.
 */
package com.zendetra.authy.models.fingerprint

data class FingerprintAuthenticationEvent @JvmOverloads constructor(val state: FingerprintAuthenticationState, val helpMessage: String = "")
