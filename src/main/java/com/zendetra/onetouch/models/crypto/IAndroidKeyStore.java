package com.zendetra.onetouch.models.crypto;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

/*
 * Classes that implement this are capable of interacting with the Android KeyStore.
 */
public interface IAndroidKeyStore {
    /* Name of the AndroidKeyStore provider and keystore type */
    String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Generates a new RSA keypair based on keypair specifications, using
     * {@link #ANDROID_KEY_STORE} as the provider.
     * @param spec The specifications for the RSA keypair.
     * @return The generated RSA keypair.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    KeyPair generateKeyPair(final KeyPairGeneratorSpec spec);

    /**
     * Checks if the AndroidKeyStore contains a key under a given alias.
     * @param alias The alias that can be mapped to a key.
     * @return True if and only if the alias has already been linked to a key.
     */
    boolean containsAlias(String alias);

    /**
     * Retrieves the public key from a previously generated RSA keypair
     * @param alias The unique identifier for the RSA keypair. This is
     *              the alias that it was generated with.
     * @return The RSA public key corresponding to the private key that
     *         the alias maps to.
     */
    PublicKey getPublicKey(final String alias);

    /**
     * Provides the access to a private key that is bound to alias
     * @param alias The alias of an already generated key.
     * @return The private key
     */
    PrivateKey getPrivateKey(final String alias);

    /**
     * Clears a given alias within the AndroidKeyStore
     * @param alias The unique identifier to the public/private key to be deleted
     * @return True if there was an associated key with the alias and it was deleted, false otherwise.
     */
    boolean clear(final String alias);

    /**
     * Encrypts a message in utf-8 with the given public key
     * @param key The public key used for encryption.
     * @param message The message that will be encrypted using the provided key.
     * @return The message in base64 after encryption.
     */
    String encrypt(PublicKey key, String message);

    /**
     * Decrypts a base64(string) encoded message
     * @param key The private key which the public key used as its pair
     * @param base64Message The base64, after encryption that was generated using its public key.
     * @return The decoded, utf-8 message.
     * @throws GeneralSecurityException See {@link GeneralSecurityException}
     */
    String decrypt(PrivateKey key, String base64Message) throws GeneralSecurityException;

    /**
     * Provides a list of saved aliases in the AndroidKeyStore
     * @return A list of aliases
     */
    List<String> getAliases();
}
