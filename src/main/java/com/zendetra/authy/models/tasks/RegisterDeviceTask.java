/*
 * Completes device registration. It uses either the confirmation code or the verification token to
 * get DeviceRegistrationData, then sends the SHA-256 of the secret seed back to the server. It
 * then builds an AuthyDataProvider from the id and the raw seed and passes it to
 * MasterApp.getInstance. A failure in any API call throws out of run before MasterApp is given the
 * provider.
 */
package com.zendetra.authy.models.tasks;

import com.zendetra.authy.models.AuthyDataProvider;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.DeviceRegistrationData;
import com.zendetra.authy.util.CryptoHelper;

public class RegisterDeviceTask extends BackgroundTask<Void> {

    private final RegistrationApi registrationApi;
    private final String uuid;
    private final String userId;
    private final String verificationToken;
    private final String confirmationCode;

    public RegisterDeviceTask(RegistrationApi registrationApi, String uuid, String userId,
                              String confirmationCode, String verificationToken,
                              DefaultCallback<Void> defaultCallback) {
        super(defaultCallback);
        this.registrationApi = registrationApi;
        this.uuid = uuid;
        this.userId = userId;
        this.confirmationCode = confirmationCode;
        this.verificationToken = verificationToken;
    }

    @Override
    public Void run() throws Exception {
        DeviceRegistrationData data;
        // A null verification token selects the confirmation-code path. The two calls take their
        // arguments in different orders.
        if (verificationToken == null) {
            data = registrationApi.completeRegistration(userId, confirmationCode, uuid);
        } else {
            data = registrationApi.completeRegistrationWithToken(userId, uuid, verificationToken);
        }
        // Only the hash is sent to the server. The raw seed is kept for the local data provider.
        String secretSeed = CryptoHelper.generateSHA256(data.getSecretSeed());
        // The registration id is passed twice, once as a string.
        registrationApi.checkSecretKey(data.getId() + "", data.getId(), secretSeed);
        AuthyDataProvider.Factory dataProviderFactory = new AuthyDataProvider.Factory();
        AuthyDataProvider dataProvider = dataProviderFactory.create("AuthyAppData", data.getId(),
                data.getSecretSeed());
        // Called for its effect on MasterApp. The returned instance is not used.
        MasterApp.getInstance(dataProvider);
        return null;
    }
}
