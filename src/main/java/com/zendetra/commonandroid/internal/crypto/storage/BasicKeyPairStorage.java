/*
 * Keeps RSA key pairs in SharedPreferences as two Base64 strings per alias: the public key in
 * X.509 encoding under alias plus "_pub", and the private key in PKCS#8 encoding under alias plus
 * "_priv". createKeyPair generates a 2048-bit pair, writes both strings through save, then reads
 * them back through getKeyPairFromSharedPrefs, so a pair that cannot be rebuilt fails at creation.
 * getKeyPair returns null unless both entries are present, and rethrows decoding failures as the
 * library exception with code -1. clearAll scans every preference key to find aliases whose two
 * entries both exist.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.zendetra.commonandroid.external.TwilioException;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

public class BasicKeyPairStorage implements KeyPairStorage {
    private static final String ALGO = "RSA";
    private static final int KEY_SIZE = 2048;
    private static final String PRIVATE_KEY_SUFFIX = "_priv";
    private static final String PUBLIC_KEY_SUFFIX = "_pub";
    private final SharedPreferences sharedPreferences;
    private SecureRandom secureRandom = new SecureRandom();

    public BasicKeyPairStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public KeyPair getKeyPair(@NonNull String alias) throws TwilioException {
        // Both entries must exist; with only one of them the alias counts as absent and null is
        // returned rather than half a pair.
        if (isKeyPairStored(alias)) {
            try {
                return getKeyPairFromSharedPrefs(alias);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                throw new TwilioException(e, -1);
            }
        }
        return null;
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public KeyPair createKeyPair(@NonNull String alias) throws TwilioException {
        // Checked before generating, so an empty alias cannot produce the bare keys "_pub" and
        // "_priv".
        if (TextUtils.isEmpty(alias)) {
            throw new IllegalArgumentException("alias must be a non-empty string");
        }
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGO);
            keyPairGen.initialize(2048, this.secureRandom);
            KeyPair keyPair = keyPairGen.genKeyPair();
            save(alias, keyPair);
            // Returns the pair rebuilt from the stored strings rather than the generated object,
            // so the caller gets exactly what later getKeyPair calls will rebuild.
            return getKeyPairFromSharedPrefs(alias);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new TwilioException(e, -1);
        }
    }

    private boolean isKeyPairStored(String alias) {
        return this.sharedPreferences.contains(alias + PUBLIC_KEY_SUFFIX) && this.sharedPreferences.contains(alias + PRIVATE_KEY_SUFFIX);
    }

    void save(String alias, KeyPair keyPair) {
        byte[] privateKeyBytes = keyPair.getPrivate().getEncoded();
        // Base64.DEFAULT adds line breaks. Decoding with Base64.DEFAULT accepts them.
        String privateKeyStr = new String(Base64.encode(privateKeyBytes, Base64.DEFAULT));
        byte[] publicKeyBytes = keyPair.getPublic().getEncoded();
        String publicKeyStr = new String(Base64.encode(publicKeyBytes, Base64.DEFAULT));
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString(alias + PUBLIC_KEY_SUFFIX, publicKeyStr);
        editor.putString(alias + PRIVATE_KEY_SUFFIX, privateKeyStr);
        // Both entries go through one editor and one apply, so they are written as a single edit.
        editor.apply();
    }

    private KeyPair getKeyPairFromSharedPrefs(String alias) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFact = KeyFactory.getInstance(ALGO);
        // The empty-string defaults only matter for a missing entry, and both callers ensure the
        // entries exist: getKeyPair checks first and createKeyPair has just written them.
        String publicKeyStr = this.sharedPreferences.getString(alias + PUBLIC_KEY_SUFFIX, "");
        String privateKeyStr = this.sharedPreferences.getString(alias + PRIVATE_KEY_SUFFIX, "");
        byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        PublicKey publicKey = keyFact.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        byte[] privateKeyBytes = Base64.decode(privateKeyStr, Base64.DEFAULT);
        PrivateKey privateKey = keyFact.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        return new KeyPair(publicKey, privateKey);
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public void deleteKeyPair(@NonNull String alias) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.remove(alias + PUBLIC_KEY_SUFFIX);
        editor.remove(alias + PRIVATE_KEY_SUFFIX);
        editor.apply();
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.KeyPairStorage
    public void clearAll() {
        Map<String, ?> allEntries = this.sharedPreferences.getAll();
        for (String key : allEntries.keySet()) {
            // A key counts as a pair only if swapping its "_pub" for "_priv" names an existing
            // key. For example, "device_pub" with "device_priv" present leads to deleting alias
            // "device".
            if (key.contains(PUBLIC_KEY_SUFFIX) && allEntries.containsKey(key.replace(PUBLIC_KEY_SUFFIX, PRIVATE_KEY_SUFFIX))) {
                // Stripping "_pub" gives back the alias, and deleteKeyPair removes both of its
                // entries in one apply.
                deleteKeyPair(key.replace(PUBLIC_KEY_SUFFIX, ""));
            }
        }
    }
}
