/*
 * URL-decodes the text of a TransactionPayload as UTF-8 and returns a new payload built from new
 * maps, so the input is not changed. The message and the keys and values of both detail maps are
 * decoded, so "a+b%21" becomes "a b!".
 */
package com.zendetra.authy.transactionalOtp.show.util

import com.zendetra.authy.transactionalOtp.entity.TransactionPayload

import java.net.URLDecoder

import javax.inject.Inject

class TransactionPayloadDecoder @Inject constructor() {

    fun decode(transactionPayload: TransactionPayload): TransactionPayload {
        val message = transactionPayload.message?.let {
            // Malformed escapes such as "%zz" throw, and the raw message is then kept as it is.
            try {
                URLDecoder.decode(it, encoding)
            } catch (e: Exception) {
                it
            }
        }
        // Keys are decoded first, then values; if two keys decode to the same text, as "a%20b" and
        // "a b" do, the later entry wins.
        val details = transactionPayload.details.entries.associate { it.key.decode() to it.value }
                .entries.associate { it.key to it.value.decode() }
        // A null hidden-details map stays null rather than becoming empty.
        val hiddenDetails = transactionPayload.hiddenDetails?.let { hd ->
            hd.entries.associate { entry -> entry.key.decode() to entry.value }
                    .entries.associate { it.key to it.value.decode() }
        }

        return TransactionPayload(message, details, hiddenDetails)
    }

    private fun String.decode(): String {
        return try {
            URLDecoder.decode(this, encoding)
        } catch (e: Exception) {
            this
        }
    }
}
