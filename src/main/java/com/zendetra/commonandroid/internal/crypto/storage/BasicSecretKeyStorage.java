/*
 * Stores AES secret keys in SharedPreferences, one entry per alias, each wrapped with RSA.
 * createSecretKey Base64-encodes a fresh AES key, encrypts that text with the public key of the
 * pair the manager returns for a fixed alias, and saves the result. getSecretKey reverses this
 * with the matching private key and rebuilds the AES key. A stored entry can only be decrypted
 * while the manager still returns the pair it was encrypted with.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.AESCipher;
import com.zendetra.commonandroid.internal.util.CryptoUtils;

import java.security.GeneralSecurityException;
import java.security.Key;

public class BasicSecretKeyStorage implements SecretKeyStorage {
    private static final String AUTHY_DEFAULT_KEYPAIR_ALIAS = "AUTHY_keypair";
    private final AESCipher aesCipher;
    private final KeyPairManager keyPairManager;
    private final SharedPreferences sharedPreferences;

    public BasicSecretKeyStorage(@NonNull SharedPreferences sharedPreferences, @NonNull KeyPairManager keyPairManager) {
        this.sharedPreferences = sharedPreferences;
        this.keyPairManager = keyPairManager;
        this.aesCipher = new AESCipher();
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.SecretKeyStorage
    public Key getSecretKey(@NonNull String alias) throws TwilioException {
        // An entry that is missing or holds an empty string counts as absent and yields null,
        // which is the caller's cue to create one.
        if (isSecretKeyStored(alias)) {
            try {
                String encodedSecretKey = this.sharedPreferences.getString(alias, null);
                String secretKey = CryptoUtils.decrypt(this.keyPairManager.getKeyPair(AUTHY_DEFAULT_KEYPAIR_ALIAS).getPrivate(), encodedSecretKey);
                // Flag 0 is Base64.DEFAULT, the same flag used when createSecretKey encoded the
                // key.
                byte[] bytesSecretKey = Base64.decode(secretKey, 0);
                return this.aesCipher.generateKey(bytesSecretKey);
            } catch (GeneralSecurityException e) {
                // Decryption and key-rebuilding failures surface as the library exception with
                // code -8.
                throw new TwilioException(e, -8);
            }
        }
        return null;
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.SecretKeyStorage
    public Key createSecretKey(@NonNull String alias) {
        if (TextUtils.isEmpty(alias)) {
            throw new IllegalArgumentException("alias must be a non-empty string");
        }
        Key key = this.aesCipher.generateKey();
        byte[] aesKeyBytes = key.getEncoded();
        String aesKeyString = new String(Base64.encode(aesKeyBytes, 0));
        String aesKeyEncrypted = CryptoUtils.encrypt(this.keyPairManager.getKeyPair(AUTHY_DEFAULT_KEYPAIR_ALIAS).getPublic(), aesKeyString);
        // Only the RSA-encrypted text is persisted. The key returned is the freshly generated
        // object, not a decrypted copy.
        this.sharedPreferences.edit().putString(alias, aesKeyEncrypted).apply();
        return key;
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.SecretKeyStorage
    public void deleteSecretKey(@NonNull String alias) {
        this.sharedPreferences.edit().remove(alias).apply();
    }

    private boolean isSecretKeyStored(String alias) {
        if (!this.sharedPreferences.contains(alias)) {
            return false;
        }
        return !TextUtils.isEmpty(this.sharedPreferences.getString(alias, null));
    }
}
