/*
 * Validates an otpauth URI string into an OtpUri and throws OtpUriException with a numeric code at
 * the first check that fails. isSecretSeedValid and isDigitsValid run the same private checks that
 * parse uses and turn that exception into false.
 */
package com.zendetra.authy.util

import com.zendetra.authy.models.OtpUri
import javax.inject.Inject

class OtpUriHelper @Inject constructor() {

    private val minDigits = 4
    private val maxDigits = 8
    private val MIN_KEY_BYTES = 3

    fun parse(uri: String): OtpUri {
        if (!isOtpUri(uri)) throw OtpUriException(errorCode = 101, errorMessage = "Invalid scheme")

        return OtpUri(uri).apply {
            if(OtpUri.OtpType.totp !== type) {
                throw OtpUriException(errorCode = 102,errorMessage = "OTP type not supported")
            }

            digits?.let {
                // When digits is present it must be a single character from 0 to 9: "6" passes,
                // but "10" throws 106.
                if(!it.matches("[0-9]".toRegex())){
                    throw OtpUriException(errorCode = 106, errorMessage = "Invalid digits")
                }
            }

            validateSecretSeed(secret)
            validateDigits(otpDigits)
        }
    }

    fun isSecretSeedValid(secretSeed : String?) : Boolean {
        return try {
            validateSecretSeed(secretSeed)
            true
        }catch (exception : OtpUriException){
            false
        }
    }

    fun isDigitsValid(digits:Int) : Boolean{
        return try {
            validateDigits(digits)
            true
        }catch (exception : OtpUriException){
            false
        }
    }

    private fun isOtpUri(url: String): Boolean = url.matches(REGEX.toRegex())

    private fun validateSecretSeed(secretSeed:String?){
        // A null seed throws 104; a blank seed, or one that Base32String.isValid rejects with a
        // minimum of 3, throws 105.
        secretSeed?.let{
            if(it.isBlank()) throw OtpUriException(errorCode = 105, errorMessage = "Decode error")
            if(!Base32String.isValid(it, MIN_KEY_BYTES)) throw OtpUriException(errorCode = 105,errorMessage = "Decode error")
        } ?: throw OtpUriException(errorCode = 104, errorMessage = "Invalid seed")
    }

    private fun validateDigits(digits:Int){
        // The range is inclusive: 4 and 8 pass, while 3 and 9 throw 103.
        if(digits > maxDigits || digits < minDigits) throw OtpUriException(errorCode = 103, errorMessage = "Digits not supported")
    }

    companion object{
        private const val REGEX =  "otpauth://.+/.+\\?.+"
    }
}
