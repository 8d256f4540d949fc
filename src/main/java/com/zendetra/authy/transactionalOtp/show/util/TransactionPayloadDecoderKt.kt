/*
 * Character set name used when URL-decoding transaction payload strings.
 */
@file:JvmName("TransactionPayloadDecoderKt")

package com.zendetra.authy.transactionalOtp.show.util

const val encoding = "UTF-8"
