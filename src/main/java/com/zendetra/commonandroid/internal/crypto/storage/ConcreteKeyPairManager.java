/*
 * Chooses and remembers where the device RSA key pair is stored, and hands out a pair per alias,
 * creating it on first use. The constructor opens an encrypted preferences file whose keys are
 * derived from the app package name and the device Android ID. It picks a storage from the code
 * saved under "current_storage" (0 preferences, 1 the older keystore class, 2 the API 23 keystore
 * class), or from the SDK level when no code is saved. Every successful getKeyPair records the
 * code of the storage it used. If an attempt fails before any code has been recorded, getKeyPair
 * switches to preference storage and retries.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.zendetra.authy.util.Log;
import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPair;

public class ConcreteKeyPairManager implements KeyPairManager {
    private static final String AUTHY_PREFS = "authy_sdk";
    protected static final String CURRENT_STORAGE = "current_storage";
    private static final int KEY_ITERATION_COUNT = 1000;
    protected KeyPairStorage keyPairStorage;
    protected SharedPreferences sharedPreferences;

    public ConcreteKeyPairManager(Context context) throws GeneralSecurityException {
        this.sharedPreferences = getSharedPreferences(context);
        this.keyPairStorage = getPreferredStorage(context, this.sharedPreferences);
    }

    public static int getStorageType(Context context) throws GeneralSecurityException {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Returns -1 when no storage code has ever been recorded. Each call repeats the
        // password-based key derivation to open the file.
        return sharedPreferences.getInt(CURRENT_STORAGE, -1);
    }

    private static SharedPreferences getSharedPreferences(Context context) throws GeneralSecurityException {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // Flag 2 is Base64.NO_WRAP, so the salt text has no line breaks. The same device and
        // package give the same derived keys, which lets the file be reopened.
        String randomDeviceData = Base64.encodeToString(deviceId.getBytes(Charset.forName("UTF-8")), 2);
        AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(context.getPackageName(), randomDeviceData, 1000);
        return new SecurePreferences(context, keys, AUTHY_PREFS);
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager
    public KeyPair getKeyPair(String alias) {
        try {
            return getKeyPairFromStorage(alias);
        } catch (Exception e) {
            Log.logException(e);
            // Once a storage code has been recorded, the failure is rethrown and the storage is
            // not replaced here. The fallback applies only before the first success.
            if (isCurrentStorageInUse()) {
                throw e;
            }
            // Example: on API 23 with no recorded code, KeyPairStorageM is tried first. If it
            // throws, preference storage is used and, on success, code 0 is recorded, so the next
            // constructor picks preference storage directly.
            this.keyPairStorage = new BasicKeyPairStorage(this.sharedPreferences);
            return getKeyPairFromStorage(alias);
        }
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager
    public boolean isKeyPairStored(String alias) {
        // Unlike getKeyPair, this never creates a pair, skips the migration and fallback, and lets
        // storage exceptions through.
        return this.keyPairStorage.getKeyPair(alias) != null;
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager
    public void clearKeyPair(String alias) {
        this.keyPairStorage.deleteKeyPair(alias);
    }

    private KeyPairStorage getPreferredStorage(Context context, SharedPreferences prefs) {
        if (!isCurrentStorageInUse()) {
            return getStorageFromAndroidVersion(prefs);
        }
        try {
            // A stored value that is not an int makes getInt throw ClassCastException, which is
            // handled below by choosing from the SDK level.
            switch (prefs.getInt(CURRENT_STORAGE, -1)) {
                case 1:
                    return new KeyPairStorageJB(context);
                case 2:
                    return new KeyPairStorageM();
                // Code 0 and any unrecognised value select preference storage.
                default:
                    return new BasicKeyPairStorage(prefs);
            }
        } catch (ClassCastException e) {
            Log.logException(e);
            return getStorageFromAndroidVersion(prefs);
        }
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager
    public void clearAll() {
        this.keyPairStorage.clearAll();
    }

    @NonNull
    private KeyPairStorage getStorageFromAndroidVersion(SharedPreferences prefs) {
        if (Build.VERSION.SDK_INT >= 23) {
            return new KeyPairStorageM();
        }
        return new BasicKeyPairStorage(prefs);
    }

    private void saveStorageType(SharedPreferences prefs) {
        int storageType;
        // The codes written here must match the cases read back in getPreferredStorage.
        if (this.keyPairStorage instanceof KeyPairStorageM) {
            storageType = 2;
        } else if (this.keyPairStorage instanceof KeyPairStorageJB) {
            storageType = 1;
        } else {
            storageType = 0;
        }
        prefs.edit().putInt(CURRENT_STORAGE, storageType).apply();
    }

    private KeyPair getKeyPairFromStorage(String alias) {
        if (this.keyPairStorage instanceof KeyPairStorageJB) {
            // On API 23 and above, an older keystore storage is replaced by KeyPairStorageM before
            // the lookup. Only the storage object changes; no key entries are copied here.
            migrateKeyPairStorage((KeyPairStorageJB) this.keyPairStorage);
        }
        KeyPair keyPair = this.keyPairStorage.getKeyPair(alias);
        if (keyPair == null) {
            // A missing pair is created on demand, so this path returns a pair unless the storage
            // throws.
            keyPair = this.keyPairStorage.createKeyPair(alias);
        }
        // Written on every successful call, which is what turns off the fallback in getKeyPair
        // afterwards.
        saveStorageType(this.sharedPreferences);
        return keyPair;
    }

    private void migrateKeyPairStorage(KeyPairStorageJB storageJB) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.keyPairStorage = new KeyPairStorageM();
        }
    }

    private boolean isCurrentStorageInUse() {
        return this.sharedPreferences.contains(CURRENT_STORAGE);
    }
}
