package com.zendetra.authy.storage.migrations;

import com.zendetra.authy.models.BackupManagerImpl;
import com.zendetra.authy.models.GoogleAuthConfig;
import com.zendetra.authy.models.StorageUpdateManager;

/**
 * Moves the legacy backups flag and password (GoogleAuthConfig in KeyStore) into the backup
 * manager. Nothing happens when the user never chose to enable or disable backups.
 */
public class V42GoogleAuthConfigToBackupManagerMigration extends StorageUpdateManager.DefaultUpdateTask {
    private final BackupManagerImpl backupManager;

    public V42GoogleAuthConfigToBackupManagerMigration(BackupManagerImpl backupManager) {
        super(42);
        this.backupManager = backupManager;
    }

    @Override
    public void runUpdate() {
        if (GoogleAuthConfig.hasNeverEnabledOrDisabledBackups()) return;
        if (!GoogleAuthConfig.areBackupsEnabled()) {
            backupManager.setEnabled(false);
            return;
        }
        String password = GoogleAuthConfig.getPassword();
        backupManager.save(true, password != null ? password : "");
    }
}
