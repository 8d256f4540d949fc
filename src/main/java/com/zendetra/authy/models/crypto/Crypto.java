/*
 * Static helpers for PBKDF2 password hashing, AES-GCM keys and ciphertexts, salted SHA-256
 * digests, Java object serialization and Base64 encoding. Each composite result is a string of
 * Base64 fields joined by "::" through joinParts, and the readers take it apart with splitParts by
 * position, so the field order one method writes is the order its partner reads. NO_WRAP Base64
 * output contains no colon, so the separator cannot appear inside a field.
 */
package com.zendetra.authy.models.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.zendetra.authy.util.ForcedObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    public static final String PRNG_ALGO = "SHA1PRNG";
    public static final String KEY_DERIVATION_ALGO = "PBKDF2WithHmacSHA1";

    public static final int DEFAULT_ITERATIONS = 10000;

    public static final String HASHING_ALGO = "SHA-256";

    public static final String SEPARATOR = "::";

    public static final String SYMMETRIC_CIPHER_KEY_ALGO = "AES";
    public static final String SYMMETRIC_CIPHER_ALGO = "AES/GCM/NoPadding";
    public static final int SYMMETRIC_CIPHER_KEY_LEN = 256;

    /**
     * hashBytes goes to PBEKeySpec as the key length in bits and also sets the salt to hashBytes /
     * 8 bytes; for example, 256 with the default 10000 iterations gives a 32-byte salt and a
     * 32-byte hash, returned as "10000::<salt>::<hash>".
     */
    public static String generateStrongPassword(StringPassword stringPassword, int iterations, int hashBytes)  {
        try {
            char[] password = stringPassword.getCharArray();
            byte[] salt = Crypto.generateRandom(hashBytes / 8);

            PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, hashBytes);

            SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGO);
            byte[] hash = factory.generateSecret(spec).getEncoded();


            return joinParts(String.valueOf(iterations), encode(salt), encode(hash));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public static Key getSymmetricKey(StringPassword stringPassword, int iterations) {
        String password = generateStrongPassword(stringPassword, iterations, SYMMETRIC_CIPHER_KEY_LEN);

        String[] parts = splitParts(password);

        // Index 2 is the hash field of "iterations::salt::hash"; its 32 bytes become the AES key
        // directly.
        byte[] keyBytes = Crypto.decode(parts[2]);
        return new SecretKeySpec(keyBytes, SYMMETRIC_CIPHER_KEY_ALGO);
    }

    public static SecretKey generateSymmetricKey() {
        try {
            SecureRandom prng = SecureRandom.getInstance(PRNG_ALGO);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(SYMMETRIC_CIPHER_KEY_ALGO);
            keyGenerator.init(SYMMETRIC_CIPHER_KEY_LEN, prng);

            return keyGenerator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }


    public static String serialize(SecretKey key) {
        // Written as "<key bytes>::<algorithm>", the layout deserializeKey reads back.
        return joinParts(encode(key.getEncoded()), key.getAlgorithm());
    }

    public static String serialize(Serializable obj) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

            objectOutputStream.writeObject(obj);
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The cast is unchecked, so a stored object of another type fails only where the caller
     * assigns or uses the result.
     */
    public static <T extends Serializable> T deserialize(String serialized) {
        try {
            ByteArrayInputStream bInputStream = new ByteArrayInputStream(Base64.decode(serialized, Base64.NO_WRAP));
            ObjectInputStream oInputStream = new ForcedObjectInputStream(bInputStream);

            return (T) oInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static SecretKey deserializeKey(String serialized) {
        String[] parts = splitParts(serialized);

        // Field 0 holds the raw key and field 1 the algorithm name; a string without the separator
        // has no field 1 and throws ArrayIndexOutOfBoundsException.
        byte[] keyBytes = Crypto.decode(parts[0]);
        String algo = parts[1];

        return new SecretKeySpec(keyBytes, algo);
    }

    public static String generateStrongPassword(StringPassword stringPassword, int hashBytes) {
        return generateStrongPassword(stringPassword, DEFAULT_ITERATIONS, hashBytes);
    }

    public static String encrypt(String plainText, Key key, String algorithm) {
        try {
            Cipher outputCipher = Cipher.getInstance(algorithm);
            // GCM takes a 12-byte IV (Android's provider refuses others); a fresh one is drawn per
            // call, so the same plaintext encrypts differently each time. The output is "iv::ciphertext".
            byte[] iv = generateRandom(12);

            outputCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // With GCM, doFinal appends the authentication tag to the ciphertext, so a 5-byte
            // plaintext yields 5 + 16 = 21 output bytes under the default tag length.
            byte[] output = outputCipher.doFinal(toUtf8(plainText));

            return joinParts(encode(iv), encode(output));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }


    public static String decrypt(String serializedCipher, Key key, String algorithm) {
        try {
            Cipher outputCipher = Cipher.getInstance(algorithm);

            // Field 0 of the "iv::ciphertext" form written by encrypt is the IV; the same string
            // is split again below to get field 1.
            byte[] iv = decode(splitParts(serializedCipher)[0]);
            outputCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            // A wrong key or altered ciphertext makes GCM reject the tag here; that and any other
            // GeneralSecurityException make the method return null instead of throwing.
            byte[] bytes = outputCipher.doFinal(decode(splitParts(serializedCipher)[1]));

            return new String(bytes);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String encrypt(String plainText, Key key) {
        return encrypt(plainText, key, SYMMETRIC_CIPHER_ALGO);
    }

    /**
     * Takes the "iv::ciphertext" string produced by encrypt(String, Key).
     */
    public static String decrypt(String plainText, Key key) {
        return decrypt(plainText, key, SYMMETRIC_CIPHER_ALGO);
    }

    public static byte[] generateRandom(int size) {
        try {
            SecureRandom random = SecureRandom.getInstance(PRNG_ALGO);

            byte[] values = new byte[size];
            random.nextBytes(values);

            return values;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }


    public static String hash(String plainTextToHash, byte[] salt) {
        try {
            byte[] input = toUtf8(plainTextToHash);

            MessageDigest digest = MessageDigest.getInstance(HASHING_ALGO);

            // The text bytes are fed first and the salt after, so any check must use the same
            // order, which equalsHashes gets by reusing this method.
            digest.update(input);
            digest.update(salt);

            byte[] hashed = digest.digest();

            return joinParts(encode(salt), encode(hashed));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }


    public static String hash(String plainTextToHash) {
        // A 32-byte salt encodes to 44 Base64 characters, as does the 32-byte SHA-256 digest,
        // giving "<44 chars>::<44 chars>".
        return hash(plainTextToHash, Crypto.generateRandom(32));
    }

    public static boolean equalsHashes(String plainText, String hashedWithSalt) {
        // Re-hashes the candidate with the salt from field 0 of the stored value and compares the
        // whole "salt::digest" strings.
        return hashedWithSalt.equals(hash(plainText, decode(splitParts(hashedWithSalt)[0])));
    }

    public static String encode(byte[] input) {
        // NO_WRAP keeps the output on one line, so encoded fields can be joined and stored as
        // single strings.
        byte[] bytes = Base64.encode(input, Base64.NO_WRAP);

        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    public static byte[] toUtf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] decode(String encoded) {
        try {
            return Base64.decode(encoded.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds a password so that logging or printing the object shows only a placeholder;
     * getCharArray hands out a fresh char array on each call.
     */
    public static class StringPassword {
        private String password;



        public StringPassword(String string) {
            password = string;
        }

        public char[] getCharArray() {
            return password.toCharArray();

        }

        @Override
        public String toString() {
            return "[PASSWORD HIDDEN]";
        }
    }

    public static String joinParts(String... parts) {
        return TextUtils.join(SEPARATOR, parts);
    }

    public static String[] splitParts(String joinedString) {
        // String.split treats the separator as a regular expression, which for "::" matches
        // literally; trailing empty fields are dropped, so "a::" yields one element.
        return joinedString.split(SEPARATOR);
    }

}
