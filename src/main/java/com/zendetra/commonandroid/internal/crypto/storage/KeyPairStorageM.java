/*
 * Generates and reads RSA key pairs in the Android keystore using the API 23 KeyGenParameterSpec,
 * one entry per alias. The pair is created inside the keystore under the alias. getKeyPair later
 * rebuilds it from the private key entry and its certificate's public key, and returns null for an
 * unknown alias. Keystore and provider errors become the library exception with code -1.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.support.annotation.NonNull;

import com.zendetra.commonandroid.external.TwilioException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

@TargetApi(23)
public class KeyPairStorageM extends BaseAndroidKeyStoreStorage implements KeyPairStorage {
    private static final String AUTHY_SDK_COMMON_NAME = "CN=AuthySDKKeyPair";
    private static final int KEY_SIZE = 2048;

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public KeyPair getKeyPair(@NonNull String alias) {
        try {
            if (getKeyStore().containsAlias(alias)) {
                KeyStore.Entry entry = getKeyStore().getEntry(alias, null);
                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                    return new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());
                }
                // A non-private-key entry under the alias is an error, not a missing pair.
                throw new IOException("Invalid key entry");
            }
            return null;
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException | CertificateException | IOException e) {
            throw new TwilioException(e, -1);
        }
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public KeyPair createKeyPair(@NonNull String alias) throws TwilioException {
        try {
            // Purpose 7 is encrypt, decrypt and sign (KeyProperties values 1, 2 and 4), without
            // verify. The key only permits ECB with PKCS1 encryption padding, PKCS1 signature
            // padding and SHA-256 digests, so the keystore refuses any other mode, padding or
            // digest at use time.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, 7).setBlockModes("ECB").setDigests("SHA-256").setEncryptionPaddings("PKCS1Padding").setSignaturePaddings("PKCS1").setCertificateSubject(new X500Principal(AUTHY_SDK_COMMON_NAME)).setKeySize(2048).setCertificateSerialNumber(BigInteger.ONE).build();
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            gen.initialize(spec);
            // No validity dates are set on the spec, so the certificate uses the builder's
            // defaults.
            return gen.generateKeyPair();
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            throw new TwilioException(e, -1);
        }
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public void deleteKeyPair(@NonNull String alias) {
        deleteKey(alias);
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public void clearAll() {
        try {
            Enumeration<String> aliases = getKeyStore().aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                KeyStore.Entry entry = getKeyStore().getEntry(alias, null);
                // Deletes every private key entry in the keystore, not only those created through
                // this class. Other entry types stay.
                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    deleteKey(alias);
                }
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException e) {
            throw new TwilioException(e, -1);
        }
    }
}
