/*
 * Contract for a platform key store wrapper: creating RSA key pairs under an alias, looking keys
 * up by alias, and RSA encryption and decryption, plus the provider and cipher names
 * implementations share.
 */
package com.zendetra.authy.models.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public interface IAndroidKeyStore {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public KeyPair generateKeyPair(Context context, String serialNumber, BigInteger bigInteger, X500Principal subject);

    public List<String> getAliases();

    public PrivateKey getPrivateKey(String alias);

    public PublicKey getPublicKey(String alias);

    public byte[] encrypt(PublicKey publicKey, String message);

    public String decrypt(PrivateKey privateKey, byte[] cipherText);

    public boolean containsAlias(String aliase);

    /**
     * Provider name that AndroidKeyStore passes to KeyStore.getInstance and
     * KeyPairGenerator.getInstance.
     */
    String ANDROID_KEY_STORE = "AndroidKeyStore";
    String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    String CIPHER_ALGO_PROVIDER = "AndroidOpenSSL";
}
