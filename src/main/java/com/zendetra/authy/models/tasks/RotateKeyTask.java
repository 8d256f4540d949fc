/*
 * Rotates the master secret seed when the server sends a nonce. It encrypts the nonce with RSAKey,
 * asks the server for a new seed, decrypts it, stores it in MasterApp and validates it. If the new
 * key is not valid, it posts a KeyRotationFailedEvent. The device id and the ApiContainer are
 * captured when the task is built.
 */
package com.zendetra.authy.models.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.RSAKey;
import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.RsaKeysApi;
import com.zendetra.authy.models.api.callbacks.VoidDefaultCallback;
import com.zendetra.authy.models.data.EncryptedSecretSeed;
import com.zendetra.authy.util.Logger;
import com.squareup.otto.Bus;

public class RotateKeyTask extends BackgroundTask<Void> {

    private final String deviceId;
    private final String nonce;
    private final ApiContainer apiContainer;

    private final Context context;
    private final Bus bus;

    public RotateKeyTask(Context context, String nonce, Bus bus) {
        super(new VoidDefaultCallback<Void>());
        // The device id is read at construction, not when run executes.
        this.deviceId = MasterApp.getDeviceId();
        this.nonce = nonce;
        this.apiContainer = ApiContainer.get(context);
        this.context = context;
        this.bus = bus;
    }

    @Override
    public Void run() throws Exception {
        RsaKeysApi rsaKeysApi = apiContainer.getRsaKeysApi();
        boolean isValid = false;
        // Without a private key the task returns at once, with no request and no failure event.
        if (TextUtils.isEmpty(RSAKey.getPrivateKey())) {
            return null;
        }
        String encryptedNonce = RSAKey.encrypt(nonce);
        EncryptedSecretSeed encryptedSecretSeed = rsaKeysApi.rotateSecretSeed(deviceId, encryptedNonce);

        MasterApp masterApp = MasterApp.getInstance();
        String currKey = RSAKey.decrypt(encryptedSecretSeed.getEncryptedSeed());
        // A null or empty decrypted seed leaves the key unchanged and isValid false, so the
        // failure event is posted.
        if (currKey != null && currKey.length() > 0) {
            Logger.log("ATTENTION: Rotating secret seed");
            masterApp.setSecretKey(currKey);
            isValid = masterApp.validateAndLock(context);
        }

        if (!isValid) {
            bus.post(new KeyRotationFailedEvent());
        }
        return null;
    }

    /**
     * Empty event class. Subscribers match on its type alone.
     */
    public static final class KeyRotationFailedEvent {}

}
