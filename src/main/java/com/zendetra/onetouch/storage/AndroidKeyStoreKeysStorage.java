/*
 * Keeps a device's credentials in two places: the RSA key pair lives in the Android KeyStore under
 * one alias per namespace, while the device id and signing key go to the given Storage. The
 * signing key is encrypted with a MasterKeyStore AES key before it is stored and is decrypted on
 * read, while the device id is stored as plain text. The key pair must be created through
 * generateKeyPair here, since saveAsymmetricKeys records nothing and only checks that the alias
 * exists. Reads of absent entries return null instead of failing.
 */
package com.zendetra.onetouch.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import com.zendetra.onetouch.models.crypto.AndroidKeyStore;
import com.zendetra.onetouch.models.crypto.IAndroidKeyStore;
import com.zendetra.onetouch.models.crypto.KeyGen;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

public class AndroidKeyStoreKeysStorage implements KeysStorage, KeyGen {
    public static final String KEY_DEVICE_ID = "com.zendetra.onetouch.keys_storage.device_id";
    public static final String KEY_SIGNING_KEY = "com.zendetra.onetouch.keys_storage.signing_key";
    public static final String ALIAS_PREFIX = "com.zendetra.onetouch.key.";
    public static final String DEFAULT_CUSTOMER_KEY = "default";
    private Context context;
    private MasterKeyStore dataAESKey;
    private EncryptedKeysStorage.Storage storage;
    private IAndroidKeyStore androidKeyStore;
    private String alias;

    /**
     * Each namespace gets its own alias, e.g. "shop" becomes "com.zendetra.onetouch.key.shop". The
     * master key shares this storage.
     */
    public AndroidKeyStoreKeysStorage(String keyNamespace, Context context, EncryptedKeysStorage.Storage storage) throws IOException {
        // This only builds the helper. The master key itself is created lazily on the first
        // encrypt or decrypt, and its entry is written into this same storage.
        this.dataAESKey = new MasterKeyStore(context, storage);
        this.androidKeyStore = new AndroidKeyStore();
        this.context = context;
        this.alias = ALIAS_PREFIX + keyNamespace;
        this.storage = storage;
    }

    /**
     * Uses the default namespace, so the alias is com.zendetra.onetouch.key.default, with
     * SharedPreferences named preferencesName as the storage.
     */
    public AndroidKeyStoreKeysStorage(Context context, String preferencesName) throws IOException {
        this(DEFAULT_CUSTOMER_KEY, context, new PreferencesStorage(context, preferencesName));
    }

    /**
     * The pair argument is ignored: the keys already sit in the KeyStore from generateKeyPair, so
     * this only throws when that call has not yet happened for this alias.
     */
    @Override
    public void saveAsymmetricKeys(KeyPair pair) throws IOException {
        if (!androidKeyStore.containsAlias(alias)) {
            throw new IllegalStateException("Key has not been generated yet. You must use AndroidKeyStoreKeysStorage as your KeyGen");
        }
    }

    @Override
    public PublicKey getPublicKey() throws IOException {
        if (androidKeyStore.containsAlias(alias)) {
            return androidKeyStore.getPublicKey(alias);
        } else {
            return null;
        }
    }

    @Override
    public PrivateKey getPrivateKey() throws IOException {
        if (androidKeyStore.containsAlias(alias)) {
            return androidKeyStore.getPrivateKey(alias);
        } else {
            return null;
        }
    }

    @Override
    public void saveDeviceId(String deviceId) {
        storage.put(KEY_DEVICE_ID, deviceId);
    }

    @Override
    public void saveSigningKey(String signingKey) throws IOException {
        saveEncrypted(KEY_SIGNING_KEY, signingKey);
    }

    @Override
    public String getDeviceId() throws IOException {
        return storage.get(KEY_DEVICE_ID);
    }

    @Override
    public String getSigningKey() throws IOException {
        return loadDecrypted(KEY_SIGNING_KEY);
    }

    /**
     * The public and private contains checks test the same alias, because both keys are read from
     * one KeyStore entry.
     */
    @Override
    public boolean containsPublicKey() {
        return androidKeyStore.containsAlias(alias);
    }

    @Override
    public boolean containsDeviceId() {
        return storage.contains(KEY_DEVICE_ID);
    }

    @Override
    public boolean containsSigningKey() {
        return storage.contains(KEY_SIGNING_KEY);
    }

    @Override
    public boolean containsPrivateKey() {
        return androidKeyStore.containsAlias(alias);
    }

    /**
     * storage.clear runs on the storage shared with MasterKeyStore, so with PreferencesStorage the
     * master key entry goes too, and a later signing-key save makes MasterKeyStore create a fresh
     * AES key. The master RSA key pair in the KeyStore is left in place.
     */
    @Override
    public void clear() {
        storage.clear();
        androidKeyStore.clear(alias);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public KeyPair generateKeyPair() throws GeneralSecurityException {
        // The certificate is valid from now for 100 calendar years, so a pair created on 1 March
        // of year N expires on 1 March of year N+100.
        Calendar start = Calendar.getInstance();
        Date startDate = start.getTime();
        start.add(Calendar.YEAR, 100);
        Date endDate = start.getTime();
        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setStartDate(startDate)
                .setEndDate(endDate)
                .setSerialNumber(BigInteger.valueOf(1L))
                .setKeySize(2048)
                .setSubject(new X500Principal("CN=AuthyOneTouchKeyPair"))
                .build();
        return androidKeyStore.generateKeyPair(spec);
    }

    private void saveEncrypted(String key, String unencryptedValue) throws IOException {
        String encrypted = dataAESKey.encrypt(unencryptedValue);
        storage.put(key, encrypted);
    }

    /**
     * Checking contains first returns null for a missing entry rather than passing null on to
     * decrypt.
     */
    private String loadDecrypted(String key) throws IOException {
        if (!storage.contains(key)) return null;

        String encrypted = storage.get(key);
        return dataAESKey.decrypt(encrypted);
    }
}
