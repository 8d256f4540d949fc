/*
 * Converts between byte arrays and lowercase hex strings, and produces a SHA-256 hex digest of a
 * string's UTF-8 bytes. toByte parses two characters into each byte. toHex and appendHex emit two
 * characters per byte, looked up in the HEX table. computeHash formats its digest with its own
 * arithmetic, which gives the same lowercase hex.
 */
package com.zendetra.authy.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexEncoder {
    private static final String HEX = "0123456789abcdef";

    /**
     * Reads hex pairs left to right, and the length is halved by integer division, so an odd
     * trailing digit is ignored: "a1f" gives the single byte 0xa1. Integer.valueOf throws
     * NumberFormatException on a pair that is not hex, and "ff" parses to 255, which byteValue
     * narrows to -1.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        // A null buffer gives the empty string instead of an exception.
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Shifting a negative byte sign-extends it, so the mask keeps only the high nibble: -1
        // (0xff) gives index 15 twice, which is "ff".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
    public static String computeHash(String input) {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            new NoSuchAlgorithmException("Algorithm SHA-256 not found when trying to digest " + input + ", this should not happen" +
                    "as SHA-256 is standard.");
        }

                /*
         * Reset the digest and digest the given string in UTF-8 encoding,
         * returning the results in a hex encoded String.
         */
        md.reset();
        byte []buffer = null;
        try {
            buffer = md.digest(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("UTF-8 is unknown");
        }
        StringBuffer hash = new StringBuffer();

        // Convert each byte to a hexadecimal digits
        for( int i=0; i<buffer.length; i++ ) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
            // 0x0a becomes 0x10a, then "10a", then "0a".
            hash.append(Integer.toString( ( buffer[i] & 0xff ) + 0x100, 16).substring( 1 ));
        }
        return hash.toString();

    }}
