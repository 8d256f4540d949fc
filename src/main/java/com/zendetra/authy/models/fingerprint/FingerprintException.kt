/*
 * Unchecked exception that carries a fingerprint error message to stream subscribers.
 */
package com.zendetra.authy.models.fingerprint

class FingerprintException(message: String) : RuntimeException(message)
