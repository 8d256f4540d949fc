package com.zendetra.onetouch.internal.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

public class CryptoUtils {

    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Single-line base64, with no line breaks.
     */
    public static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Accepts base64 with or without line breaks.
     */
    public static byte[] fromBase64(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static byte[] toUtf8Bytes(String value) {
        return value.getBytes(UTF_8);
    }

    /**
     * SHA256withRSA (PKCS#1 v1.5) over the UTF-8 bytes of message, as base64.
     */
    public static String sign(PrivateKey key, String message) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(key);
        signature.update(toUtf8Bytes(message));
        return toBase64(signature.sign());
    }
}
