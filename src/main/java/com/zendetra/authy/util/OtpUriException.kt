package com.zendetra.authy.util

/**
 * Rejection of an otpauth URI; errorCode (101 to 106) names the check that failed.
 */
class OtpUriException(val errorCode: Int, val errorMessage: String) : RuntimeException(errorMessage)
