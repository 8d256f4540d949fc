/*
 * Legacy key-value store backed by DatabasePreferences, offering plain get/put and encrypted
 * secureGet/securePut. Secure values use an AES key derived by PBE from a constant and a
 * per-device salt. The salt is stored in the same store under KEYSTORE_SALT and is created on
 * first use by hashing ActivityHelper.getMacAddress. One shared instance is kept. The Context
 * overload also records the application, which the no-argument getInstance needs if it has to
 * create the instance.
 */
package com.zendetra.authy.storage;

import android.app.Application;
import android.content.Context;

import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.HexEncoder;
import com.zendetra.authy.util.Logger;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class KeyStore {

    public static final String KEYSTORE_KEY = "KEYSTORE_KEY_PLACEHOLDER";

    public static final String KEYSTORE_SALT = "KEYSTORE_SALT";


    /**
     * Password-based key derivation through the provider named by PROVIDER.
     */
    private static final String PBE_ALGORITHM = "PBEWithSHA256And256BitAES-CBC-BC";
    private static final String SECRET_KEY_ALGORITHM = "AES";
    public static final int PBE_ITERATION_COUNT = 100;
    public static final String PROVIDER = "BC";

    private final Context context;
    private final DatabasePreferences dbPreferences;

    /**
     * Created lazily; later calls reuse it whatever context they pass.
     */
    private static KeyStore instance;

    protected KeyStore(Context context) {
        this.dbPreferences = new DatabasePreferences(context);
        this.context = context;
    }

    public static synchronized KeyStore getInstance(Context context) {
        // Runs on every call, even when the instance already exists, so the application reference
        // stays set for the no-argument overload.
        ActivityHelper.setApplicationContext((Application) context.getApplicationContext());
        if (instance == null) {
            Logger.log("!!!!!! Creating Keystore object.");
            instance = new KeyStore(context);
        }
        return instance;
    }

    public static KeyStore getInstance() {
        if (instance == null)
            instance = new KeyStore(ActivityHelper.getApplication());

        return instance;
    }

    public void clear() {
        dbPreferences.clear();
    }

    public boolean contains(String aKey) {
        synchronized (dbPreferences) {
            return dbPreferences.contains(aKey);
        }
    }

    public synchronized String get(String aKey) {
        synchronized (dbPreferences) {
            // A missing key comes back as the empty string, not null.
            return dbPreferences.getString(aKey, "");
        }
    }

    public synchronized void put(String aKey, String aValue) {
        synchronized (dbPreferences) {
            dbPreferences.putString(aKey, aValue);
        }
    }
    public void remove(String key) {
        dbPreferences.remove(key);
    }

    public String secureGet(String aKey) {
        String value = get(aKey);
        // Decrypts a hex string that carries its IV at the front; the key is derived again on
        // every call.
        return CryptoHelper.decryptFromHexWithPrependedIV(secretKey(context), value);
    }

    public boolean securePut(String aKey, String aValue) {
        String encFile = CryptoHelper.encryptToHexWithPrependedIV(secretKey(context), aValue);
        // A null result from encryption means nothing is written and false is returned.
        if (encFile == null)
            return false;

        put(aKey, encFile);
        return true;
    }

    private static SecretKey secretKey(Context context) {
        return secretKey(getSalt(context));
    }

    public static SecretKey secretKey(String keyStoreSalt) {
        // Create PBEKey
        try {
            // Derives a 256-bit key from the constant password and the hex-decoded salt, using
            // PBE_ITERATION_COUNT (100) iterations.
            PBEKeySpec userKey = new PBEKeySpec(KEYSTORE_KEY.toCharArray(), HexEncoder.toByte(keyStoreSalt), PBE_ITERATION_COUNT, 256);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(PBE_ALGORITHM, PROVIDER);
            SecretKey pbeKey = factory.generateSecret(userKey);
            // Rewraps the derived bytes as a plain AES key for the cipher code.
            return new SecretKeySpec(pbeKey.getEncoded(), SECRET_KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // Reached only after a provider or key-spec error has been printed; callers then receive a
        // null key.
        return null;
    }

    public static String getSalt(Context context) {
        // Goes through getInstance(context), so it also refreshes the stored application
        // reference.
        KeyStore keyStore = KeyStore.getInstance(context);
        String salt = keyStore.get(KEYSTORE_SALT);
        // A salt shorter than two hex characters, including the empty default from get, counts as
        // missing and is regenerated and stored.
        if (salt == null || salt.length() < 2) {
            salt = HexEncoder.computeHash(ActivityHelper.getMacAddress(context));
            keyStore.put(KEYSTORE_SALT, salt);
            // An empty hash is stored anyway; because it is under two characters, the next call
            // regenerates it.
            if (salt.equals(""))
                Logger.log("BUG: this should not happen.");
        }
        return salt;
    }
}
