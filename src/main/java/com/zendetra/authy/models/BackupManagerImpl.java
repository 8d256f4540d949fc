/*
 * Persists one backup-password record as JSON under STORAGE_LOCATION. Each manager method loads
 * the whole record, changes it and saves it back, so no in-memory state is shared between calls.
 * The record holds the password, an enabled flag and the time of the last password change.
 * Disabling also clears the password, and one migration task is offered to the storage update
 * process.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.storage.JsonSerializerStorage;
import com.zendetra.authy.storage.migrations.V42GoogleAuthConfigToBackupManagerMigration;
import com.zendetra.authy.models.passwords.PasswordValidator;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BackupManagerImpl extends JsonSerializerStorage<BackupManagerImpl.AuthenticatorPassword> implements BackupManager {
    public static String STORAGE_LOCATION = "com.zendetra.storage.authenticator_password_manager";

    /**
     * Gson-mapped record; a fresh instance has a null password, enabled false and a null
     * lastChange.
     */
    static class AuthenticatorPassword {
        @SerializedName("password")
        String password;
        @SerializedName("has_enabled")
        boolean enabled;
        @SerializedName("lastChange")
        Date lastChange;

        AuthenticatorPassword() {
        }

        public String getPassword() {
            return this.password;
        }

        public void setPassword(String _password) {
            // Any null, empty or under-six-character value is rejected before any field changes,
            // so a failed call leaves the record as it was.
            if (_password == null || _password.length() == 0 || _password.length() < 6) {
                throw new IllegalArgumentException("Password cannot be empty and length cannot be less than 6.");
            }
            // Setting a password also stamps lastChange and turns the record on.
            this.lastChange = new Date();
            this.password = _password;
            this.enabled = true;
        }

        public boolean isPasswordSet() {
            return this.password != null && this.password.length() > 0;
        }

        /**
         * Clears to an empty string rather than null; isPasswordSet treats both as unset, while
         * lastChange is kept.
         */
        public void remove() {
            this.password = "";
        }

        public Date getLastChange() {
            return this.lastChange;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public BackupManagerImpl(Context context) {
        super(context, new TypeToken<AuthenticatorPassword>() {
        }, STORAGE_LOCATION);
    }

    @Override
    public AuthenticatorPassword load() {
        AuthenticatorPassword loaded = super.load();
        // When nothing is stored yet, a blank record is returned, so callers never get null.
        if (loaded == null) {
            loaded = new AuthenticatorPassword();
        }
        return loaded;
    }

    @Override
    public List<StorageUpdateManager.UpdateTask> getUpdateTasks() {
        List<StorageUpdateManager.UpdateTask> updateTasks = new ArrayList<>(1);
        updateTasks.add(new V42GoogleAuthConfigToBackupManagerMigration(this));
        return updateTasks;
    }

    @Override
    public void save(boolean enabled, String password) {
        // Starts from a new record, so any earlier lastChange is dropped; the password is kept
        // only if the validator accepts it, otherwise it stays null.
        AuthenticatorPassword passwordObject = new AuthenticatorPassword();
        if (PasswordValidator.isBackupsPasswordValid(password)) {
            passwordObject.setPassword(password);
        }
        // Runs after setPassword so the caller's flag wins over the true that setPassword sets.
        passwordObject.setEnabled(enabled);
        save(passwordObject);
    }

    @Override
    public boolean isEnabled() {
        return load().isEnabled();
    }

    @Override
    public void setPassword(String password) {
        AuthenticatorPassword passwordObject = load();
        passwordObject.setPassword(password);
        save(passwordObject);
    }

    @Override
    public void disable() {
        setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        AuthenticatorPassword passwordObject = load();
        passwordObject.setEnabled(enabled);
        // Turning off also blanks the stored password, so a later isPasswordSet returns false.
        if (!enabled) {
            passwordObject.remove();
        }
        save(passwordObject);
    }

    @Override
    public String getPassword() {
        return load().getPassword();
    }

    @Override
    public boolean isPasswordSet() {
        return load().isPasswordSet();
    }
}
