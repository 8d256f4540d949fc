/*
 * Turns a URI string into a TransactionPayload. The public transactionPayload loads the string
 * into the injected UriParser, chooses by scheme, and for txotp the private overload walks the raw
 * query parameters. Every failure leaves as TransactionPayloadMapperException with one of three
 * codes, and any other exception becomes invalidURL.
 */
package com.zendetra.authy.transactionalOtp.entity.mapper

import com.zendetra.authy.transactionalOtp.entity.TransactionPayload
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapperException.Companion.gaSchemeNotSupported
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapperException.Companion.invalidScheme
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapperException.Companion.invalidURL
import com.zendetra.authy.util.UriParser
import java.util.regex.Pattern
import javax.inject.Inject

const val OTP_AUTH_SCHEME = "otpauth"
const val TOTP_SCHEME = "txotp"
const val MESSAGE = "message"
/**
 * Group 1 is the text inside the brackets: details[amount] gives amount. hidden_details[x] does
 * not fully match this pattern, so the two maps stay apart.
 */
const val DETAILS_REGEX = "details\\[(.*?)]"
const val HIDDEN_DETAILS_REGEX = "hidden_details\\[(.*?)]"

class TransactionPayloadMapper @Inject constructor(
    private val uriParser: UriParser<String>
) {
    private val detailsPattern = Pattern.compile(DETAILS_REGEX)
    private val hiddenDetailsPattern = Pattern.compile(HIDDEN_DETAILS_REGEX)

    @Throws(TransactionPayloadMapperException::class)
    fun transactionPayload(data: String): TransactionPayload {
        // An empty string is rejected before the parser sees it.
        if (data.isEmpty()) {
            throw TransactionPayloadMapperException(invalidURL)
        }
        try {
            uriParser.init(data)
            // otpauth is recognised but refused with its own code; any other scheme gives
            // invalidScheme.
            return when (uriParser.getScheme()) {
                OTP_AUTH_SCHEME -> throw TransactionPayloadMapperException(gaSchemeNotSupported)
                TOTP_SCHEME -> transactionPayload(uriParser)
                else -> throw TransactionPayloadMapperException(invalidScheme)
            }
        } catch (exception: TransactionPayloadMapperException) {
            // Rethrown as is so its specific code is not replaced by the generic catch below.
            throw exception
        } catch (exception: Exception) {
            throw TransactionPayloadMapperException(invalidURL)
        }
    }

    @Throws(TransactionPayloadMapperException::class)
    private fun transactionPayload(uriParser: UriParser<String>): TransactionPayload {
        var message: String? = null
        val details = mutableMapOf<String, String>()
        val hiddenDetails = mutableMapOf<String, String>()

        // A null parameter map yields a null message and empty maps. If two names give the same
        // key, the later one wins.
        uriParser.getRawQueryParameters()?.forEach {
            when {
                // An empty message is not rejected here but after the loop, where a missing
                // message is still allowed.
                it.key == MESSAGE -> message = it.value
                detailsPattern.matcher(it.key).matches() -> {
                    val key = loadKeyFromQueryName(it.key, detailsPattern)
                    key?.let { _key ->
                        if (_key.isEmpty() || it.value.isEmpty()) {
                            throw TransactionPayloadMapperException(invalidURL)
                        }
                        details[_key] = it.value
                    }
                }
                // Names that match neither pattern nor message are ignored.
                hiddenDetailsPattern.matcher(it.key).matches() -> {
                    val key = loadKeyFromQueryName(it.key, hiddenDetailsPattern)
                    key?.let { _key ->
                        if (_key.isEmpty() || it.value.isEmpty()) {
                            throw TransactionPayloadMapperException(invalidURL)
                        }
                        hiddenDetails[_key] = it.value
                    }
                }
            }
        }

        // A null message passes; only a present but empty one fails.
        if (message?.isEmpty() == true) {
            throw TransactionPayloadMapperException(invalidURL)
        }

        // hiddenDetails is never null on this path, though the field allows null.
        return TransactionPayload(message, details, hiddenDetails)
    }

    /**
     * Returns group 1 of the first match that find() reaches; for details[a]b] the whole name
     * matches, but find() stops at the first ], so the key is a.
     */
    private fun loadKeyFromQueryName(queryName: String, pattern: Pattern): String? {
        val matcher = pattern.matcher(queryName)
        if (matcher.find()) {
            return matcher.group(1)
        }
        return null
    }
}
