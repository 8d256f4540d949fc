package com.zendetra.onetouch.models.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.KeyStoreParameter;

import com.zendetra.onetouch.internal.util.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Object for interacting with the Android KeyStore.
 */
public class AndroidKeyStore implements IAndroidKeyStore {
    /**
     * The provider is named explicitly. If it is missing, Cipher.getInstance throws a
     * GeneralSecurityException.
     */
    public static final String CIPHER_ALGO_PROVIDER = "AndroidOpenSSL";
    /**
     * PKCS#1 v1.5 padding caps plaintext at the key size in bytes minus 11. A 2048-bit key gives
     * 256 - 11 = 245 bytes, and longer input makes doFinal throw.
     */
    public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * Holds no state. Every method opens and loads the keystore again.
     */
    public AndroidKeyStore() {}

    /* Generates an RSA KeyPair inside the AndroidKeyStore, following the given spec. */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public KeyPair generateKeyPair(final KeyPairGeneratorSpec spec) {
        try {
            // Generating through this provider stores the pair under the spec's alias, so no
            // separate save is needed.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
            generator.initialize(spec);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the RSA private key to the {@link KeyStore}
     * @param context This can be either an application or Activity {@link Context}.
     * @param alias The key is stored with a public alias. This is to differentiate
     *              between multiple keys.
     * @param key The private key that will be saved in the {@link AndroidKeyStore}
     * @deprecated The entry is saved with {@link KeyStoreParameter.Builder#setEncryptionRequired(boolean)}
     *             set to {@code false}.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setEntry(Context context, String alias, PrivateKey key) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The keystore must be loaded before use. It takes no stream or password, hence null.
            keyStore.load(null);
            KeyStore.Entry privateEntry = new KeyStore.PrivateKeyEntry(key, new Certificate[0]);
            KeyStore.ProtectionParameter protectionParameter = new KeyStoreParameter.Builder(context).setEncryptionRequired(false).build();
            keyStore.setEntry(alias, privateEntry, protectionParameter);
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks if the AndroidKeyStore contains a key under a given alias.
     * @param alias The alias that can be mapped to a key.
     * @return True if and only if the alias has already been linked to a key.
     */
    @Override
    public boolean containsAlias(String alias) {
        // Fetches the full alias list on every call. A null alias yields false.
        return getAliases().contains(alias);
    }

    /**
     * Provides a list of saved aliases in the AndroidKeyStore
     * @return A list of aliases
     */
    @Override
    public List<String> getAliases() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            // Copies the enumeration into a list, so the result is a snapshot that later keystore
            // changes do not affect.
            return Collections.list(keyStore.aliases());
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Provides the access to a private key that is bound to alias
     * @param alias The alias of an already generated key.
     * @return The private key
     */
    @Override
    public PrivateKey getPrivateKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            // These entries carry no password, so the protection parameter is null. A missing
            // alias returns a null entry.
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // Null and non-private entries both fail this check, so the caller gets
            // IllegalArgumentException, never null.
            if (!(entry instanceof KeyStore.PrivateKeyEntry))
                throw new IllegalArgumentException("alias " + alias + " does not correspond to a private key");
            return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrieves the public key from a previously generated RSA keypair
     * @param alias The unique identifier for the RSA keypair. This is
     *              the alias that it was generated with.
     * @return The RSA public key corresponding to the private key that
     *         the alias maps to.
     */
    @Override
    public PublicKey getPublicKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(alias, null);

            // The public key is read from a private key entry's certificate. A certificate-only
            // entry is rejected too.
            if (!(entry instanceof KeyStore.PrivateKeyEntry))
                throw new IllegalArgumentException("alias " + alias + " does not correspond to a public key: " + entry);

            // This certificate is the self-signed one created when the pair was generated.
            return ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears a given alias within the AndroidKeyStore
     * @param alias The unique identifier to the public/private key to be deleted
     * @return True if there was an associated key with the alias and it was deleted, false otherwise.
     */
    @Override
    public boolean clear(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            // Checking first lets a missing alias return false instead of depending on
            // deleteEntry's behaviour.
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
                return true;
            }
            return false;
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypts a message in utf-8 with the given public key
     * @param key The public key used for encryption.
     * @param message The message that will be encrypted using the provided key.
     * @return The message in base64 after encryption.
     */
    @Override
    public String encrypt(PublicKey key, String message) {
        // The string is converted to UTF-8 bytes before encryption.
        return encrypt(key, CryptoUtils.toUtf8Bytes(message));
    }

    /**
     * Encrypts a message in bytes with the given public key
     * @param key The public key used for encryption.
     * @param message The message that will be encrypted using the provided key.
     * @return The message in base64 (string) after encryption.
     */
    public String encrypt(PublicKey key, byte[] message) {
        try {
            // A new Cipher is created per call, because Cipher instances carry state and are not
            // thread-safe.
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, CIPHER_ALGO_PROVIDER);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Padding is random, so the same message encrypts to different output on each call.
            // Ciphertexts cannot be compared.
            byte[] encryptedMessage = cipher.doFinal(message);
            return CryptoUtils.toBase64(encryptedMessage);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decrypts a base64(string) encoded message
     * @param key The private key which the public key used as its pair
     * @param base64Message The base64, after encryption that was generated using its public key.
     * @return The decrypted bytes.
     * @throws GeneralSecurityException See {@link GeneralSecurityException}
     */
    public byte[] decryptAsBytes(PrivateKey key, String base64Message) throws GeneralSecurityException {
        // Unlike decrypt(String), this returns raw bytes, for binary payloads such as key
        // material.
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, CIPHER_ALGO_PROVIDER);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // A wrong key or altered ciphertext makes doFinal throw a GeneralSecurityException.
        return cipher.doFinal(CryptoUtils.fromBase64(base64Message));
    }

    /**
     * Decrypts a base64(string) encoded message into a utf-8 string
     * @param key The private key which the public key used as its pair
     * @param base64Message The base64, after encryption that was generated using its public key.
     * @return The decoded, utf-8 message.
     * @throws GeneralSecurityException See {@link GeneralSecurityException}
     */
    @Override
    public String decrypt(PrivateKey key, String base64Message) throws GeneralSecurityException {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, CIPHER_ALGO_PROVIDER);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // UTF-8 is always supported on the Java platform, so the catch below should not fire.
            return new String(cipher.doFinal(CryptoUtils.fromBase64(base64Message)),"UTF-8");
        } catch (UnsupportedEncodingException e){
            throw new RuntimeException(e);
        }
    }
}
