/*
 * Result of a push registration: a success flag plus a message.
 */
package com.zendetra.authy.models.data

data class PushRegisterResponse(val success: Boolean, val message: String)
