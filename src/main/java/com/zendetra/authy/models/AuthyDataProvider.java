/*
 * Defines read access to an account's registration id and secret key, plus a factory that picks
 * the storage backend for a suffix. Factory.create checks the version recorded for the suffix.
 * When it equals AuthyData2.STORAGE_VERSION the result is an AuthyData2 over encrypted storage;
 * otherwise it is the legacy KeyStore-backed AuthyData.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.storage.AuthyDataVersionStorage;
import com.zendetra.authy.storage.BaseApiLevelStorage;
import com.zendetra.authy.storage.migrations.EncryptedStorageMigration;
import com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage;
import com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager;
import com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * A Class that stores Authy application data including its registration Id and secret key.
 */
public interface AuthyDataProvider {

    /**
     * UNSET_ID and UNSET_KEY together mean "no values given" to Factory.create.
     */
    int UNSET_ID = -1;
    String UNSET_KEY = "";
    /**
     * Same string as AuthyData's default suffix.
     */
    String MASTER_NAME = "AuthyAppData";

    /* Returns the Authy application registration ID */
    int getId();

    /**  Returns the account's secret key.
     */
    String getSecretKey();

    /**
     * Indicates if the data in this class is valid.
     * @return flag indicating if the object is properly setup.
     */
    boolean isValid();


    class Factory {
        @Inject BackupManager backupManager;
        @Inject AuthyDataVersionStorage authyDataVersionStorage;
        @Inject EncryptedStorage encryptedStorage;
        @Inject SecretKeyManager secretKeyManager;
        @Inject KeyPairManager keyPairManager;
        @Inject BaseApiLevelStorage baseApiLevelStorage;
        @Inject EncryptedStorageMigration encryptedStorageMigration;
        @Inject Lazy<AnalyticsController> analyticsController;

        public AuthyDataProvider create(String suffix) {
            return create(suffix, UNSET_ID, UNSET_KEY);
        }

        public AuthyDataProvider create(String suffix, int id, String secretKey) {
            // Injection repeats on every create call and refills all fields from the app graph, so
            // a Factory built with new still works.
            Authy.inject(Authy.getAppContext(), this);
            // Only a suffix whose stored version equals STORAGE_VERSION uses encrypted storage.
            // Any other stored version keeps the legacy AuthyData.
            if (authyDataVersionStorage.getAuthyDataStorageVersion(suffix) == AuthyData2.STORAGE_VERSION) {
                if (encryptedStorageMigration.isMigrationAvailable()) {
                    encryptedStorageMigration.performMigration();
                }
                // Both values unset picks the reading constructor. Anything else, for example id 7
                // with secret "", picks the writing constructor, which stores both values as
                // given.
                return id == AuthyDataProvider.UNSET_ID && AuthyDataProvider.UNSET_KEY.equals(secretKey) ?
                        new AuthyData2(suffix, encryptedStorage, secretKeyManager, baseApiLevelStorage, authyDataVersionStorage, analyticsController.get()) :
                        new AuthyData2(suffix, id, secretKey, encryptedStorage, secretKeyManager, baseApiLevelStorage, authyDataVersionStorage, analyticsController.get());
            } else {
                AuthyData data = new AuthyData(suffix);
                // The legacy path writes only when both values are set, so create(suffix, 7, "")
                // returns the existing legacy data unchanged.
                if (id != UNSET_ID && !UNSET_KEY.equals(secretKey)) {
                    data.setId(id);
                    data.setSecretKey(secretKey);
                }
                return data;
            }
        }
    }
}
