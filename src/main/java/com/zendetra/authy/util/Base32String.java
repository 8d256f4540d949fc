package com.zendetra.authy.util;

import java.util.Locale;

/**
 * Base32 (RFC 4648 alphabet A-Z2-7) decoding of secret seeds as users type or scan them: case,
 * spaces, dashes and trailing '=' padding are ignored.
 */
public class Base32String {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static byte[] decode(String encoded) throws DecodingException {
        String clean = encoded.trim().replace(" ", "").replace("-", "").toUpperCase(Locale.US);
        clean = clean.replaceAll("=+$", "");
        if (clean.isEmpty()) {
            return new byte[0];
        }
        byte[] result = new byte[clean.length() * 5 / 8];
        int buffer = 0;
        int bitsLeft = 0;
        int next = 0;
        for (char c : clean.toCharArray()) {
            int value = ALPHABET.indexOf(c);
            if (value < 0) {
                throw new DecodingException("Illegal character: " + c);
            }
            buffer = (buffer << 5) | value;
            bitsLeft += 5;
            if (bitsLeft >= 8) {
                result[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return result;
    }

    /**
     * True when the text decodes and yields at least minBytes bytes.
     */
    public static boolean isValid(String encoded, int minBytes) {
        try {
            return decode(encoded).length >= minBytes;
        } catch (DecodingException e) {
            return false;
        }
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
