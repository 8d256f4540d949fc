/*
 * Generates and reads RSA key pairs in the Android keystore through the pre-API-23
 * KeyPairGeneratorSpec builder, one entry per alias. Generation stores the private key with a
 * self-signed certificate, so createKeyPair needs no separate save. getKeyPair rebuilds the pair
 * from the private key and the certificate's public key, and returns null for an unknown alias.
 * Keystore and provider errors are wrapped in the library exception with code -1.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

@Deprecated
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class KeyPairStorageJB extends BaseAndroidKeyStoreStorage implements KeyPairStorage {
    private static final String ALGORITHM = "RSA";
    private static final String AUTHY_SDK_COMMON_NAME = "CN=AuthySDKKeyPair";
    private static final int KEY_SIZE = 2048;
    private final Context context;

    KeyPairStorageJB(Context context) {
        // Keeps the application context rather than the one passed in, because the reference lives
        // as long as this object and is used to build each generator spec.
        this.context = context.getApplicationContext();
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public KeyPair getKeyPair(@NonNull String alias) {
        try {
            if (getKeyStore().containsAlias(alias)) {
                // The protection parameter is null because keystore entries are read without a
                // password.
                KeyStore.Entry entry = getKeyStore().getEntry(alias, null);
                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                    return new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());
                }
                // An alias holding something other than a private key entry is reported as an
                // error, not as a missing pair.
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
            Calendar calendar = Calendar.getInstance();
            Date startDate = calendar.getTime();
            // The certificate is valid from now for 100 years.
            calendar.add(Calendar.YEAR, 100);
            Date endDate = calendar.getTime();
            // The subject CN and serial number 1 are the same for every alias. The certificate
            // here carries the public key that getKeyPair reads back.
            KeyPairGeneratorSpec.Builder spec = new KeyPairGeneratorSpec.Builder(this.context).setAlias(alias).setStartDate(startDate).setEndDate(endDate).setSerialNumber(BigInteger.ONE).setSubject(new X500Principal(AUTHY_SDK_COMMON_NAME));
            // The key size setter is only called on API 19 and above, where the builder offers it.
            // On API 18 the provider's default size applies.
            if (Build.VERSION.SDK_INT >= 19) {
                spec.setKeySize(2048);
            }
            KeyPairGeneratorSpec keySpec = spec.build();
            // Using the AndroidKeyStore provider means generation also stores the pair under the
            // spec's alias.
            KeyPairGenerator gen = KeyPairGenerator.getInstance(ALGORITHM, "AndroidKeyStore");
            gen.initialize(keySpec);
            // Unlike preference storage, this returns the generated object rather than a fresh
            // read from the store.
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
                // Every private key entry in the keystore is deleted, whatever its alias, not only
                // pairs made by this class. Other entry types are kept.
                KeyStore.Entry entry = getKeyStore().getEntry(alias, null);
                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    deleteKey(alias);
                }
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException e) {
            throw new TwilioException(e, -1);
        }
    }
}
