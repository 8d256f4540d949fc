package com.zendetra.authy.models.updates;

import android.content.Context;

import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.storage.AppSettingsStorageOLD;

/**
 * For installs older than version 36: the settings kept in the old encrypted storage (whose
 * version may still sit in KeyStore) move into AppSettingsStorage, and the old record is removed.
 */
public class V36EncryptedStorageUpdate extends DefaultUpdateTask {
    public static final int VERSION = 36;

    public V36EncryptedStorageUpdate(Context context, int storedAppVersion, UpdateTaskCallback updateTaskCallback) {
        super(context, storedAppVersion, updateTaskCallback);
    }

    @Override
    public boolean shouldRunUpdate() {
        return storedAppVersion < VERSION;
    }

    @Override
    public void run() {
        AppSettingsStorageOLD oldStorage = new AppSettingsStorageOLD(context);
        // Reading the version first copies a KeyStore version into the old record.
        oldStorage.getAppVersion();
        if (oldStorage.isStored()) {
            new AppSettingsStorage(context).save(oldStorage.load());
            oldStorage.clear();
        }
        updateTaskCallback.onSuccess(this);
    }
}
