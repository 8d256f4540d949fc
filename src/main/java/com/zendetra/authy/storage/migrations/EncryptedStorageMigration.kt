/*
 * Moves every value in the encrypted storage from a secret key kept in basic storage to one kept
 * in the Android keystore. isMigrationAvailable is a separate check of the recorded base API level
 * against the running one, and performMigration does not call it. performMigration reads all
 * values with the basic key, writes them under the keystore key, and then clears the basic key, so
 * a later call returns at once. Analytics events mark the start, the success, or a failure caught
 * as TwilioException, which also carries a stack trace.
 */
package com.zendetra.authy.storage.migrations

import android.os.Build
import android.text.TextUtils
import com.zendetra.authy.Authy
import com.zendetra.authy.models.analytics.AnalyticsController
import com.zendetra.authy.models.analytics.events.EncryptedStorageEvent
import com.zendetra.authy.models.analytics.events.EventFactory
import com.zendetra.authy.models.analytics.events.EventType
import com.zendetra.authy.storage.BaseApiLevelStorage
import com.zendetra.authy.util.Log
import com.zendetra.commonandroid.external.TwilioException
import com.zendetra.commonandroid.internal.crypto.storage.EncryptedStorage
import com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager
import com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager
import java.security.Key

class EncryptedStorageMigration(private val baseApiLevelStorage: BaseApiLevelStorage,
                                private val encryptedStorage: EncryptedStorage,
                                private val keyPairManager: KeyPairManager,
                                private val analyticsController: AnalyticsController) {

    /**
     * True only when the level recorded in storage is below M and the device now runs M or higher:
     * base 21 on SDK 23 gives true, base 21 on SDK 22 gives false, and base 23 on SDK 26 gives
     * false.
     */
    fun isMigrationAvailable(): Boolean {
        val baseApiLevel = baseApiLevelStorage.baseApiLevel
        return baseApiLevel < Build.VERSION.SDK_INT && baseApiLevel < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun performMigration() {
        val keyStoreSecretKeyManager = SecretKeyManager.Builder()
                .setStorageType(SecretKeyManager.StorageType.KEYSTORE)
                .build(Authy.getAppContext(), keyPairManager)
        val basicSecretKeyManager = SecretKeyManager.Builder()
                .setStorageType(SecretKeyManager.StorageType.BASIC)
                .build(Authy.getAppContext(), keyPairManager)
        // Without a basic key there is nothing to migrate, or the migration already ran; a
        // keystore key left by a failed run does not stop a new one.
        if (!basicSecretKeyManager.isSecretKeyStored) {
            return //nothing to migrate
        }

        val keys = encryptedStorage.keySet()
        try {
            sendOsMigrationStartedEvent()
            val basicSecretKey = basicSecretKeyManager.secretKey
            val keyStoreSecretKey = keyStoreSecretKeyManager.secretKey

            // Every value is read with the basic key before any write, so the rollback below
            // writes back the same values; a TwilioException while reading reaches the outer catch
            // with the basic key still stored.
            val values = keys.map { it to encryptedStorage.getString(basicSecretKey, it) }
            // Null or empty values are skipped rather than copied under the given key.
            fun putAll(secretKey: Key) {
                for ((key, value) in values) {
                    if (!TextUtils.isEmpty(value)) {
                        encryptedStorage.putString(secretKey, key, value)
                    }
                }
            }
            try {
                putAll(keyStoreSecretKey)
            } catch (te: TwilioException) {
                // Values already copied are written back under the basic key, so none is left
                // readable only with the keystore key.
                putAll(basicSecretKey)
                // Rethrown so the outer catch reports failure and the basic key is not cleared.
                throw te
            }
            // Cleared only after every write succeeded; this is what makes the early return above
            // skip later runs.
            basicSecretKeyManager.clearSecretKey()
            sendOsMigrationSucceededEvent()
        } catch (te: TwilioException) {
            // The basic key stays stored here, so a later call tries the whole migration again.
            sendOsMigrationFailedEvent(te)
            Log.d("Unable to migrate encrypted storage")
        }
    }

    private fun sendOsMigrationStartedEvent() {
        val event = EventFactory.createEvent<EncryptedStorageEvent>(EventType.ENCRYPTED_STORAGE_OS_MIGRATION_STARTED)
        analyticsController.sendEncryptedStorageEvent(event)
    }

    private fun sendOsMigrationSucceededEvent() {
        val event = EventFactory.createEvent<EncryptedStorageEvent>(EventType.ENCRYPTED_STORAGE_OS_MIGRATION_SUCCEEDED)
        analyticsController.sendEncryptedStorageEvent(event)
    }

    private fun sendOsMigrationFailedEvent(te: TwilioException) {
        val event = EventFactory.createEvent<EncryptedStorageEvent>(EventType.ENCRYPTED_STORAGE_OS_MIGRATION_FAILED)
        // The exception's full stack trace goes to analytics as a string on the event.
        val stackTrace = android.util.Log.getStackTraceString(te)
        event.stackTrace = stackTrace
        analyticsController.sendEncryptedStorageEvent(event)
    }

}
