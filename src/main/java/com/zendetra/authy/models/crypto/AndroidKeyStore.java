/*
 * Wraps the platform "AndroidKeyStore" provider: it creates RSA key pairs kept inside that store,
 * looks up their private and public halves by alias, and runs RSA encryption and decryption with
 * the constants from IAndroidKeyStore. Every method that touches the store opens and loads it
 * afresh, so the class keeps no fields and no state between calls. Checked security and I/O
 * exceptions are rethrown wrapped in RuntimeException, so callers never handle checked exceptions.
 */
package com.zendetra.authy.models.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.KeyStoreParameter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class AndroidKeyStore implements IAndroidKeyStore {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public KeyPair generateKeyPair(Context context, String alias, BigInteger serialNumber, X500Principal subject)
    {
        try {
            // Validity runs from now to the same moment 100 years on; add mutates start, so
            // startDate has to be read before it.
            Calendar start = Calendar.getInstance();
            Date startDate = start.getTime();
            start.add(Calendar.YEAR, 100);
            Date endDate = start.getTime();

            // Naming the platform provider makes the pair get generated inside that store and kept
            // under alias, not only returned in memory.
            KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
            kpGenerator.initialize(new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setStartDate(startDate)
                    .setEndDate(endDate)
                    .setSerialNumber(serialNumber)
                    .setSubject(subject)
                    .build());


            return kpGenerator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public KeyPair generateKeyPair(Context context, String alias, long serialNumber) {
        // Widens the long serial to BigInteger and uses a fixed subject name.
        return generateKeyPair(context,
                alias,
                BigInteger.valueOf(serialNumber),
                new X500Principal("CN=Authy"));
    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setEntry(Context context, String alias, PrivateKey privateKey) {
        try {
            KeyStore ks = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The platform store must be loaded with a null parameter before any entry can be read
            // or written; each method below opens it the same way.
            ks.load(null);

            Certificate[] certs = {};

            KeyStore.PrivateKeyEntry privateKeyEntry = new KeyStore.PrivateKeyEntry(privateKey, certs);
            // The entry is stored without requiring encryption.
            KeyStore.ProtectionParameter protectionParameter = new KeyStoreParameter.Builder(context)
                    .setEncryptionRequired(false)
                    .build();


            ks.setEntry(alias, privateKeyEntry, protectionParameter);

        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public List<String> getAliases() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);

            Enumeration<String> aliases = keyStore.aliases();
            return Collections.list(aliases);
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            // A null protection parameter is passed, since platform store entries are read without
            // a password.
            KeyStore.Entry entry = keyStore.getEntry(alias, null);

            // A missing alias gives a null entry, which also fails this check, so both a missing
            // alias and a non-key entry end in IllegalArgumentException rather than a null return.
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                throw new IllegalArgumentException("alias " + alias + " does not correspond to a private key");
            }

            return ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public PublicKey getPublicKey(String serialNumber) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(serialNumber, null);

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                throw new IllegalArgumentException("alias " + serialNumber + " does not correspond to a public key");
            }

            // The public half is read from the certificate kept beside the private key, so this
            // lookup needs the same kind of private-key entry.
            return ((KeyStore.PrivateKeyEntry)entry).getCertificate().getPublicKey();
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] encrypt(PublicKey publicKey, String message) {
        try {

            Cipher inCipher = Cipher.getInstance(CIPHER_ALGORITHM, CIPHER_ALGO_PROVIDER);
            inCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // RSA with PKCS#1 v1.5 padding accepts at most the modulus length minus 11 bytes: with
            // a 2048-bit key, 256 - 11 = 245 bytes of UTF-8 message, and longer input makes
            // doFinal throw, surfacing wrapped.
            return inCipher.doFinal(message.getBytes("UTF-8"));

        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String decrypt(PrivateKey privateKey, byte[] cipherText) {
        try {
            Cipher output = Cipher.getInstance(CIPHER_ALGORITHM, CIPHER_ALGO_PROVIDER);
            output.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] bytes = output.doFinal(cipherText);
            // Decodes as UTF-8, matching encrypt, so a round trip returns the original string.
            return new String(bytes, "UTF-8");
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean containsAlias(String alias) {
        // Loads the store and lists every alias on each call, so the cost grows with the number of
        // entries.
        return getAliases().contains(alias);
    }
}
