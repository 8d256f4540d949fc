/*
 * Holds one account's registration id and secret key in encrypted storage under the suffix plus
 * "Id" or "Secret", using the key from SecretKeyManager. Both constructors do all storage work up
 * front and fix id and secretKey as finals, so the getters never touch storage. The reading
 * constructor loads from encrypted storage and, when that is empty, moves a valid legacy AuthyData
 * entry across. The writing constructor stores the given values and wipes any legacy copy.
 * Migrations report started, succeeded or failed events to analytics, and a failure clears the
 * encryption key.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EncryptedStorageEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.storage.AuthyDataVersionStorage;
import com.zendetra.authy.storage.BaseApiLevelStorage;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.Logger;
import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage;
import com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager;

import java.security.Key;

public class AuthyData2 implements AuthyDataProvider {

    /**
     * Recorded per suffix after a successful write. Factory.create compares the stored version
     * with this to choose AuthyData2 over the legacy class.
     */
    protected static int STORAGE_VERSION = 2;

    public static final String SECRET_KEY_FILE = "com.zendetra.authy.secret_key";

    private final EncryptedStorage encryptedStorage;
    private final SecretKeyManager secretKeyManager;
    private final String keychainSuffix;
    private final BaseApiLevelStorage baseApiLevelStorage;
    private final AuthyDataVersionStorage authyDataVersionStorageProvider;
    /**
     * Snapshot taken in the constructor, so later changes to storage are not reflected here.
     */
    private final int id;
    private final String secretKey;

    public AuthyData2(final String keychainSuffix,
                      final EncryptedStorage encryptedStorage,
                      final SecretKeyManager secretKeyManager,
                      final BaseApiLevelStorage baseApiLevelStorage,
                      final AuthyDataVersionStorage authyDataVersionStorageProvider,
                      final AnalyticsController analyticsController) {
        this.encryptedStorage = encryptedStorage;
        this.secretKeyManager = secretKeyManager;
        this.baseApiLevelStorage = baseApiLevelStorage;
        this.authyDataVersionStorageProvider = authyDataVersionStorageProvider;

        this.keychainSuffix = keychainSuffix;

        int tempId;
        String tempSecretKey;
        AuthyData data = null;

        // A TwilioException from the encrypted read is treated like missing data, so the legacy
        // store is consulted next.
        try {
            tempId = idProvider();
            tempSecretKey = secretProvider();
        } catch (TwilioException e) {
            tempId = -1;
            tempSecretKey = "";
        }

        // Either field missing triggers the fallback. For example, id 42 with an empty secret
        // still reads the legacy values, and if those are invalid both reset to -1 and "".
        if (tempId == -1 || tempSecretKey == null || tempSecretKey.equals("")) {
            // Try to get from old storage.
            data = new AuthyData(keychainSuffix);
            if (data.isValid()) {
                tempId = data.getId();
                tempSecretKey = data.getSecretKey();
            } else {
                tempId = -1;
                tempSecretKey = "";
            }
        }

        // We should migrate data only if previous data still there.
        if (data != null && data.isValid()) {
            // Reached only when the fallback found valid legacy data. The values are written
            // before the legacy entries are removed, so a failed write leaves the legacy copy
            // intact. The version is stored last, after the success event.
            try {
                sendMigrationStartedEvent(keychainSuffix, analyticsController);

                // Set data in the new storage.
                setId(tempId);
                setSecretKey(tempSecretKey);
                // Wipe data from the legacy store system.
                data.resetData();

                sendMigrationSucceededEvent(keychainSuffix, analyticsController);
                storeCurrentStorageVersion();
            } catch (TwilioException e) {
                // On failure the encryption key is cleared, but the legacy values read above still
                // end up in id and secretKey.
                clearEncryptedStorageSecretKey();
                sendMigrationFailedEvent(keychainSuffix, analyticsController, e);
            }
        }

        this.id = tempId;
        this.secretKey = tempSecretKey;
    }

    public AuthyData2(final String keychainSuffix,
                      final int id,
                      final String secretKey,
                      final EncryptedStorage encryptedStorage,
                      final SecretKeyManager secretKeyManager,
                      final BaseApiLevelStorage baseApiLevelStorage,
                      final AuthyDataVersionStorage authyDataVersionStorageProvider,
                      final AnalyticsController analyticsController) {
        this.encryptedStorage = encryptedStorage;
        this.secretKeyManager = secretKeyManager;
        this.keychainSuffix = keychainSuffix;
        this.baseApiLevelStorage = baseApiLevelStorage;
        this.authyDataVersionStorageProvider = authyDataVersionStorageProvider;

        // Writes go first and the version is recorded before the legacy store is touched. Later
        // Factory.create calls for this suffix then pick AuthyData2.
        try {
            // Set/update data in the new storage.
            setId(id);
            setSecretKey(secretKey);
            storeCurrentStorageVersion();
            // Wipe data from the legacy store system, if it's still there.
            AuthyData data = new AuthyData(keychainSuffix);
            // We should migrate data only if previous data still there.
            if (data.isValid()) {
                // Started and succeeded events are sent only when a valid legacy entry existed, so
                // a fresh account produces no events.
                sendMigrationStartedEvent(keychainSuffix, analyticsController);
                data.resetData();
                sendMigrationSucceededEvent(keychainSuffix, analyticsController);
            }
        } catch (TwilioException e) {
            // After a failed encrypted write the key is cleared and the values go to the legacy
            // KeyStore, so they stay readable through AuthyData. The failed event is sent only if
            // legacy data was already valid before that fallback write.
            clearEncryptedStorageSecretKey();

            // Ideally, this should never happen but in case it does, we should put the same data
            // in the previous storage.
            AuthyData data = new AuthyData(keychainSuffix);
            // We should do this only if there was previous data still there.
            if (data.isValid()) {
                sendMigrationFailedEvent(keychainSuffix, analyticsController, e);
            }
            data.setId(id);
            data.setSecretKey(secretKey);
        }

        this.id = id;
        this.secretKey = secretKey;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public boolean isValid() {
        // -1 equals AuthyDataProvider.UNSET_ID. A null or empty secret is also invalid.
        if (id == -1) {
            Logger.log("The secret key for %s is wrong because the id is not set.", keychainSuffix);
            return false;
        }
        if (secretKey == null || secretKey.equals("")) {
            Logger.log("The secret key for %s is wrong because the secretKey is empty.", keychainSuffix);
            return false;
        }
        return true;
    }

    /**
     * With the suffix "AuthyAppData" these give "AuthyAppDataId" and "AuthyAppDataSecret", the
     * same names AuthyData uses in KeyStore, which is how migration finds the legacy entries.
     */
    private String getKeychainIdKey() {
        return keychainSuffix + "Id";
    }

    private String getKeychainSecretKey() {
        return keychainSuffix + "Secret";
    }

    private void setId(final int id) throws TwilioException {
        // The id is stored as its decimal string, so 42 becomes "42".
        encryptedStorage.putString(secretKeyProvider(), getKeychainIdKey(), "" + id);
    }

    private void setSecretKey(String secretKey) throws TwilioException {
        encryptedStorage.putString(secretKeyProvider(), getKeychainSecretKey(), secretKey);
    }

    private int idProvider() {
        // A missing or empty value yields UNSET_ID; otherwise the stored decimal string is parsed
        // back to an int.
        String string = encryptedStorage.getString(secretKeyProvider(), getKeychainIdKey());
        if(string == null || string.equals("")) {
            return AuthyDataProvider.UNSET_ID;
        } else {
            return Integer.parseInt(string);
        }
    }

    private String secretProvider() {
        return encryptedStorage.getString(secretKeyProvider(), getKeychainSecretKey());
    }

    /**
     * Requested on every read and write rather than cached in this class.
     */
    private Key secretKeyProvider() {
        return secretKeyManager.getSecretKey();
    }

    /**
     * Records STORAGE_VERSION for this suffix along with the base API level. It is called only
     * after both values were written.
     */
    private void storeCurrentStorageVersion() {
        authyDataVersionStorageProvider.setAuthyDataStorageVersion(keychainSuffix, STORAGE_VERSION);
        baseApiLevelStorage.storeBaseApiLevel();
    }

    private void sendMigrationStartedEvent(final String dataSuffix,
                                           final AnalyticsController analyticsController) {
        EncryptedStorageEvent event = (EncryptedStorageEvent)
                EventFactory.createEvent(EventType.ENCRYPTED_STORAGE_MIGRATION_STARTED);
        event.setDataSuffix(dataSuffix);
        analyticsController.sendEncryptedStorageEvent(event);
    }

    private void sendMigrationSucceededEvent(final String dataSuffix,
                                             final AnalyticsController analyticsController) {
        EncryptedStorageEvent event = (EncryptedStorageEvent)
                EventFactory.createEvent(EventType.ENCRYPTED_STORAGE_MIGRATION_SUCCEEDED);
        event.setDataSuffix(dataSuffix);
        analyticsController.sendEncryptedStorageEvent(event);
    }

    private void sendMigrationFailedEvent(final String dataSuffix,
                                          final AnalyticsController analyticsController,
                                          final Exception exception) {
        // Logs the exception and attaches its stack trace text to the event, which the started and
        // succeeded events do not carry.
        Log.logException(exception);
        EncryptedStorageEvent event = (EncryptedStorageEvent)
                EventFactory.createEvent(EventType.ENCRYPTED_STORAGE_MIGRATION_FAILED);
        event.setStackTrace(android.util.Log.getStackTraceString(exception));
        event.setDataSuffix(dataSuffix);
        analyticsController.sendEncryptedStorageEvent(event);
    }

    /**
     * Errors while clearing are logged and swallowed, so the caller's failure handling still runs.
     */
    private void clearEncryptedStorageSecretKey() {
        try {
            secretKeyManager.clearSecretKey();
        } catch (Exception clearError) {
            Log.logException(clearError);
        }
    }
}
