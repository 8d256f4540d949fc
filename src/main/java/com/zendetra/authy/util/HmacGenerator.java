/*
 * Computes HMAC-SHA256 of a message under a raw byte key and hands the 32-byte result to
 * HexEncoder, giving 64 hex characters.
 */
package com.zendetra.authy.util;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

/**
 * Keyed hashes of messages, returned as lowercase hex.
 */
public class HmacGenerator {

    private static final String HMAC_SHA256 = "HmacSHA256";

    @Inject
    public HmacGenerator() {
    }

    public String generateWithSha256(byte[] key, byte[] message) throws GeneralSecurityException {
        // A new Mac per call, so concurrent callers share no state.
        Mac mac = Mac.getInstance(HMAC_SHA256);
        mac.init(new SecretKeySpec(key, HMAC_SHA256));
        return HexEncoder.toHex(mac.doFinal(message));
    }
}
