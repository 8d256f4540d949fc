package com.zendetra.authy.models.otp.crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * HOTP codes (RFC 4226): the counter is signed as an 8-byte big-endian value and the signature is
 * cut to a number of the requested length by dynamic truncation. With a TOTP step counter as the
 * counter this gives RFC 6238 codes.
 */
public class PasscodeGenerator {

    private final Signer signer;
    private final int codeLength;

    public PasscodeGenerator(Signer signer, int passCodeLength) {
        this.signer = signer;
        this.codeLength = passCodeLength;
    }

    public String generateResponseCode(long state) throws GeneralSecurityException {
        byte[] value = ByteBuffer.allocate(8).putLong(state).array();
        byte[] hash = signer.sign(value);

        // The low nibble of the last byte picks the 4 bytes to use; the top bit is dropped.
        int offset = hash[hash.length - 1] & 0xF;
        long truncated = ((hash[offset] & 0x7F) << 24)
                | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8)
                | (hash[offset + 3] & 0xFF);

        long code = truncated % (long) Math.pow(10, codeLength);
        StringBuilder result = new StringBuilder(Long.toString(code));
        while (result.length() < codeLength) {
            result.insert(0, '0');
        }
        return result.toString();
    }

    public interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }
}
