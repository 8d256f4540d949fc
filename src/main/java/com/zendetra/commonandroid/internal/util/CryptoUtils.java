/*
 * Encrypts a UTF-8 string with an RSA public key into Base64 without line breaks, and reverses
 * this with the matching private key. The message has to fit one RSA block, the key size in bytes
 * minus 11 for PKCS#1 padding: 245 bytes for a 2048-bit key.
 */
package com.zendetra.commonandroid.internal.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5) wrapping of short UTF-8 strings, as Base64 text.
 */
public class CryptoUtils {

    private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Crypto failures are rethrown unchecked.
     */
    public static String encrypt(PublicKey key, String message) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A message longer than one block fails in doFinal with a GeneralSecurityException,
            // which reaches the caller wrapped in RuntimeException.
            return Base64.encodeToString(cipher.doFinal(message.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike encrypt, this leaves GeneralSecurityException checked; a wrong key or altered
     * ciphertext fails in doFinal, and malformed Base64 throws IllegalArgumentException from
     * Base64.decode.
     */
    public static String decrypt(PrivateKey key, String base64Message) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(base64Message, Base64.NO_WRAP)), UTF_8);
    }
}
