/*
 * Finds an OtpUri.OtpType constant by exact, case-sensitive name and returns null when no constant
 * matches.
 */
@file:JvmName("OtpUriHelperKt")

package com.zendetra.authy.util

import com.zendetra.authy.models.OtpUri

fun otpTypeFromNameOrNull(name: String): OtpUri.OtpType? {
    return OtpUri.OtpType::class.java.enumConstants.firstOrNull { it.name == name }
}
