/*
 * Encrypts and decrypts UTF-8 strings with AES in GCM mode through the "SC" JCE provider, and
 * makes random keys and bytes from one SecureRandom held per instance. encrypt draws a fresh IV
 * sized to the cipher's block size, then joins the Base64 IV and the Base64 ciphertext with "::".
 * decrypt splits on "::", decodes both halves and reverses the steps, so it reads only strings in
 * that two-part form. Checked security exceptions are rethrown as RuntimeException.
 */
package com.zendetra.onetouch.internal.models.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {

    private static final String ALGO = "AES/GCM/NoPadding";
    private static final String PROVIDER = "SC";
    private static final String KEY_ALGO = "AES";
    /**
     * Key length in bytes: 32 random bytes give a 256-bit AES key.
     */
    private static final int KEY_SIZE = 32;
    private static final String SEPARATOR = "::";

    private SecureRandom secureRandom = new SecureRandom();

    public String encrypt(Key key, String data) {

        try {

            Cipher cipher = Cipher.getInstance(ALGO, PROVIDER);
            byte[] raw = asBytes(data);
            // A new random IV on every call means the same text encrypts to different output each
            // time; the IV is sent in clear as the first part of the result.
            byte[] iv = generateRandom(cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(raw);
            // Base64 output uses only letters, digits, "+", "/" and "=", so the "::" separator can
            // never appear inside either part.
            return join(encode(iv), encode(encrypted));

        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

    }

    public String decrypt(Key key, String data) {

        try {

            // components[0] is the IV and components[1] the ciphertext; input without "::" gives a
            // one-element array, and reading index 1 then throws ArrayIndexOutOfBoundsException,
            // which this catch does not handle.
            String[] components = split(data);
            byte[] iv = decode(components[0]);
            byte[] encrypted = decode(components[1]);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(ALGO, PROVIDER);
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            // In GCM, doFinal also checks the authentication tag, so altered ciphertext or a wrong
            // key fails with a GeneralSecurityException rather than returning wrong text.
            return asString(cipher.doFinal(encrypted));

        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

    }

    public Key generateKey() {
        byte[] keyBytes = generateRandom(KEY_SIZE);
        return generateKey(keyBytes);
    }

    /**
     * Wraps the bytes as given; AES accepts only 16-, 24- or 32-byte keys, and cipher init rejects
     * any other length.
     */
    public Key generateKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, KEY_ALGO);
    }

    public byte[] generateRandom(int size) {
        byte[] randomBytes = new byte[size];
        secureRandom.nextBytes(randomBytes);
        return randomBytes;
    }

    private byte[] asBytes(String string) {
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private String asString(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private byte[] decode(String string) {
        return Base64.decode(asBytes(string), Base64.NO_WRAP);
    }

    private String join(String... strings) {
        return TextUtils.join(SEPARATOR, strings);
    }

    private String[] split(String string) {
        return string.split(SEPARATOR);
    }

}
