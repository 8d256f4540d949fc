/*
 * Persists one symmetric master key in a private SharedPreferences file, implementing the Storage
 * operations save, load, clear and isStored. The key is written as the "<key bytes>::<algorithm>"
 * string from Crypto.serialize and rebuilt with Crypto.deserializeKey. Separately, an RSA pair
 * under a fixed alias is requested on demand from a key store wrapper, and initKeys caches its
 * halves in the privateKey and publicKey fields.
 */
package com.zendetra.authy.models.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import com.zendetra.authy.storage.Storage;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

public class SecureMasteKeyStore implements Storage<SecretKey> {
    private static final String MASTER_KEY_FILE = "com.zendetra.authy.master_key_generator";
    private static final String MASTER_KEY = "master_key";
    private static final long SERIAL_NUMBER = 1l;
    private static final String MASTER_KEY_ALIAS = "AuthyMasterKey";
    private PrivateKey privateKey;
    private PublicKey publicKey;

    private com.zendetra.onetouch.models.crypto.IAndroidKeyStore androidKeyStore;

    private SharedPreferences prefs;
    private Context context;

    public SecureMasteKeyStore(Context context) {
        androidKeyStore = new com.zendetra.onetouch.models.crypto.AndroidKeyStore();
        this.context = context;
        this.prefs = context.getSharedPreferences(MASTER_KEY_FILE, Context.MODE_PRIVATE);
    }

    @Override
    public void save(SecretKey data) {
        String dataStr = encrypt(data);
        // commit writes synchronously, so the key is on disk before save returns.
        prefs.edit().putString(MASTER_KEY, dataStr).commit();
    }

    @Override
    public SecretKey load() {
        String encrypted = prefs.getString(MASTER_KEY, null);
        // Returns null when nothing has been saved yet, instead of throwing.
        if (encrypted == null) {
            return null;
        }
        return decrypt(encrypted);
    }

    @Override
    public void clear() {
        // Clears every entry in this preferences file, not only the master key.
        prefs.edit().clear().commit();
    }

    @Override
    public boolean isStored() {
        return prefs.contains(MASTER_KEY);
    }

    // Only serializes the key; it is stored without encryption.
    private String encrypt(SecretKey data) {
        return Crypto.serialize(data);
    }

    private SecretKey decrypt(String encrypted) {
        return Crypto.deserializeKey(encrypted);
    }


    private PublicKey getPublicKey() {
        // Loads lazily on first use; a single initKeys call fills both key fields.
        if (publicKey == null) {
            initKeys();
        }

        return publicKey;
    }

    private PrivateKey getPrivateKey() {
        if (privateKey == null) {
            initKeys();
        }
        return privateKey;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initKeys() {
        // Generation is requested only when containsAlias reports the alias missing; both keys are
        // then fetched by alias in either case.
        if (!androidKeyStore.containsAlias(MASTER_KEY_ALIAS)) {
            // Validity runs 100 years from now, read before add mutates the calendar.
            Calendar start = Calendar.getInstance();
            Date startDate = start.getTime();
            start.add(Calendar.YEAR, 100);
            Date endDate = start.getTime();

            KeyPairGeneratorSpec keyPairGeneratorSpec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(MASTER_KEY_ALIAS)
                    .setStartDate(startDate)
                    .setEndDate(endDate)
                    .setSerialNumber(BigInteger.valueOf(SERIAL_NUMBER))
                    .setSubject(new X500Principal("CN=Authy"))
                    .build();

            androidKeyStore.generateKeyPair(keyPairGeneratorSpec);

        }

        privateKey = androidKeyStore.getPrivateKey(MASTER_KEY_ALIAS);
        publicKey = androidKeyStore.getPublicKey(MASTER_KEY_ALIAS);
    }
}
