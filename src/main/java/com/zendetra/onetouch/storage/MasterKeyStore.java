package com.zendetra.onetouch.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import com.zendetra.onetouch.internal.models.crypto.AESCipher;
import com.zendetra.onetouch.models.crypto.AndroidKeyStore;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * An AES master key, encrypted with an RSA pair under a fixed keystore alias and stored as base64
 * under KEY_MASTER_KEY. The alias is shared by every instance, whatever the namespace.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MasterKeyStore {
    public static final String KEY_MASTER_KEY = "keys.master_key";
    public static final String ALIAS_MASTER_KEY = "authy_master_key";
    private EncryptedKeysStorage.Storage storage;
    private Context context;
    private AESCipher cipher;
    private AndroidKeyStore keyStore;

    public MasterKeyStore(Context context, EncryptedKeysStorage.Storage storage, AndroidKeyStore androidKeyStore) {
        this.storage = storage;
        this.context = context;
        cipher = new AESCipher();
        keyStore = androidKeyStore;
    }

    public MasterKeyStore(Context context, EncryptedKeysStorage.Storage storage) {
        this(context, storage, new AndroidKeyStore());
    }

    /* Returns the AES key that is used as a master key by the currently running application, generating and storing it if absent */
    public Key getKey() throws IOException {
        // The first call creates and persists a key. Later calls decrypt the stored copy.
        if (storage.contains(KEY_MASTER_KEY)) {
            return loadAndDecrypt();
        } else {
            Key masterKey = cipher.generateKey();
            saveAndEncrypt(masterKey);
            return masterKey;
        }
    }

    /* Encrypts a plain text string into a base64 encoded string, using the application master key */
    public String encrypt(String unencryptedBase64) throws IOException {
        Key masterKey = getKey();
        if (masterKey == null) throw new IOException("Loaded a null master key");

        return cipher.encrypt(masterKey, unencryptedBase64);
    }

    /* Decrypts a base64 encoded string, using the application master key */
    public String decrypt(String encryptedBase64) throws IOException {
        Key masterKey = getKey();
        if (masterKey == null) throw new IOException("Loaded a null master key");

        return cipher.decrypt(masterKey, encryptedBase64);
    }

    /* Loads the AES master key that is encrypted and stored in the relevant storage */
    Key loadAndDecrypt() throws IOException {
        try {
            String base64 = storage.get(KEY_MASTER_KEY);
            // If the RSA alias was removed, a new pair is generated here. The old stored key then
            // fails to decrypt and surfaces as IOException.
            byte[] decryptedEncryptionKey = keyStore.decryptAsBytes(getPrivateKey(), base64);

            return cipher.generateKey(decryptedEncryptionKey);
        } catch (GeneralSecurityException e) {
            throw new IOException("Error loading/decrypting the key", e);
        }
    }

    /* Encrypts the AES master key with the RSA public key and stores it in the relevant storage */
    void saveAndEncrypt(Key key) {
        // The raw key bytes are encrypted and must fit within the RSA padding limit.
        byte[] unencrypted = key.getEncoded();
        String encrypted = keyStore.encrypt(getPublicKey(), unencrypted);

        storage.put(KEY_MASTER_KEY, encrypted);
    }

    PrivateKey getPrivateKey() {
        // The pair is created on first use.
        if(!keyStore.containsAlias(ALIAS_MASTER_KEY)) {
            generateKeyPair();
        }
        return keyStore.getPrivateKey(ALIAS_MASTER_KEY);
    }

    PublicKey getPublicKey() {
        if(!keyStore.containsAlias(ALIAS_MASTER_KEY)) {
            generateKeyPair();
        }
        return keyStore.getPublicKey(ALIAS_MASTER_KEY);
    }

    private void generateKeyPair() {
        Calendar start = Calendar.getInstance();
        Date startDate = start.getTime();
        // Validity runs 100 years from now. The start date is read before the shift.
        start.add(Calendar.YEAR, 100);
        Date endDate = start.getTime();

        // No key size is set, so the spec's default applies.
        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(ALIAS_MASTER_KEY)
                .setStartDate(startDate)
                .setEndDate(endDate)
                .setSerialNumber(BigInteger.valueOf(1L))
                .setSubject(new X500Principal("CN=AuthyMasterKey"))
                .build();
        keyStore.generateKeyPair(spec);
    }
}
