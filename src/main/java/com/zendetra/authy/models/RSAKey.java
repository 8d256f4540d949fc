/*
 * Keeps this device's private RSA key in the secure key store and uses it to encrypt and decrypt
 * strings. On first use, getAndConfigurePrivateKey downloads the key for the device id, sends its
 * SHA-256 digest back for the server to confirm, and stores it only when confirmed. Later calls
 * find the stored key and return at once.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.apis.RsaKeysApi;
import com.zendetra.authy.models.data.PrivateRSAKey;
import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.storage.KeyStore;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.Logger;

public class RSAKey {

    /**
     * Key store entry name; savePrivateKey and getPrivateKey must use the same one.
     */
    private static final String PRIVATE_RSA_KEY = "PrivateRSAKEY";

    public static void savePrivateKey(String privateRSAKey) {
        KeyStore.getInstance().securePut(PRIVATE_RSA_KEY, privateRSAKey);
    }

    public static String getPrivateKey() {
        return KeyStore.getInstance().secureGet(PRIVATE_RSA_KEY);
    }

    /**
     * Encrypt and decrypt read the key from the store on every call, so a newly saved key takes
     * effect at once.
     */
    public static String encrypt(String data) {
        String privateKey = RSAKey.getPrivateKey();
        return CryptoHelper.encryptWithPrivateRSAKey(privateKey, data);
    }

    public static String decrypt(String data) {
        String privateKey = RSAKey.getPrivateKey();
        return CryptoHelper.decryptWithPrivateRSAKey(privateKey, data);
    }

    public static boolean isConfigured() {
        String data = getPrivateKey();
        // An empty stored string counts as not configured, the same as null.
        return data != null && !data.isEmpty();
    }

    /**
     * Synchronized so two background callers cannot both download and save the key; the second one
     * finds it stored and returns true.
     */
    public static synchronized boolean getAndConfigurePrivateKey() throws Exception {
        ActivityHelper.checkIsNotMainThreadOnDebug("RSAKey.getAndConfigurePrivateKey");
        if (isConfigured()) {
            return true;
        }

        PrivateRSAKey privateRSAKey = getPrivateKeyFromAPI();
        String privateRSA = privateRSAKey.getPrivateRsaKey();
        // A null key returns false before the check request is ever sent.
        if (privateRSA == null) {
            Logger.log("ERROR downloading the rsa private key");
            return false;
        }

        // The key is saved only after the server confirms its digest; otherwise nothing is stored
        // and the result is false.
        if (checkPrivateKey(privateRSA)) {
            RSAKey.savePrivateKey(privateRSA);
            return true;
        }

        return false;
    }

    private static PrivateRSAKey getPrivateKeyFromAPI() throws Exception {
        ActivityHelper.checkIsNotMainThreadOnDebug("RSAKey.getPrivateKeyFromAPI");
        ApiContainer apiContainer = ApiContainer.get();
        RsaKeysApi rsaKeysApi = apiContainer.getRsaKeysApi();
        String deviceId = MasterApp.getDeviceId();
        return rsaKeysApi.getPrivateRsaKey(deviceId);
    }

    private static boolean checkPrivateKey(String privateKey) throws Exception {
        ActivityHelper.checkIsNotMainThreadOnDebug("RSAKey.checkPrivateKey");
        ApiContainer apiContainer = ApiContainer.get();
        RsaKeysApi rsaKeysApi = apiContainer.getRsaKeysApi();

        String sha256 = CryptoHelper.generateSHA256(privateKey);
        String deviceId = MasterApp.getDeviceId();

        ServerMessage message = rsaKeysApi.checkPrivateKey(deviceId, sha256);
        // A missing reply counts as a failed check.
        return (message != null && message.isSucessful());
    }

}
