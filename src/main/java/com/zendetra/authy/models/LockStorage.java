/*
 * Persists the lock state as a single Lock record through EncryptedStorage under the
 * STORAGE_LOCATION key. Every getter loads the whole record. Every setter loads it, changes one
 * field and saves it back, so the other fields keep their last saved values. load never returns
 * null: when nothing is stored, a Lock with default values is used, so the getters work before any
 * save.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.storage.EncryptedStorage;
import com.google.gson.annotations.SerializedName;

public class LockStorage extends EncryptedStorage<LockStorage.Lock> {
    /**
     * Storage key handed to EncryptedStorage for this record.
     */
    public static final String STORAGE_LOCATION = "com.zendetra.authy.models.LockManager$Lock";

    public LockStorage(Context context) {
        super(context, Lock.class, STORAGE_LOCATION);
    }

    @Override
    public Lock load() {
        Lock lock = super.load();

        // Missing data yields a default record: no PIN, bannedUntil -1, fingerprint off, zero
        // failures and a failure time of 0.
        return lock != null ? lock : new Lock();
    }

    public String getPin() {
        return load().pin;
    }

    public boolean containsPin() {
        // A PIN counts as present even when it is empty; only null means unset.
        return load().pin != null;
    }

    public int getBannedUntil() {
        return load().bannedUntil;
    }

    public void setBannedUntil(int bannedUntil) {
        Lock lock = load();
        lock.bannedUntil = bannedUntil;
        save(lock);
    }

    public void removePin() {
        Lock lock = load();
        lock.pin = null;
        save(lock);
    }

    public void setPin(String pin) {
        Lock lock = load();
        lock.pin = pin;
        save(lock);
    }

    public boolean isFingerprintEnabled() {
        return load().fingerPrintEnabled;
    }

    public void setFingerPrintEnabled(boolean enabled) {
        Lock lock = load();
        lock.fingerPrintEnabled = enabled;
        save(lock);
    }

    public void setFailedAttempts(int attempts){
        Lock lock = load();
        lock.failedAttempts = attempts;
        save(lock);
    }

    public int getFailedAttempts(){
        Lock lock = load();
        return lock.failedAttempts;
    }

    /**
     * Stores seconds as passed in; LockManager records its corrected clock here and later casts
     * the value back to int.
     */
    public void setFailedAttemptAt(long seconds){
        Lock lock = load();
        lock.lastAttemptFailedAt = seconds;
        save(lock);
    }

    public long getFailedAttemptAt(){
        Lock lock = load();
        return lock.lastAttemptFailedAt;
    }

    /**
     * One serialized record holding every lock field; the defaults here apply whenever nothing has
     * been saved.
     */
    public class Lock {
        @SerializedName("pin")
        private String pin;

        @SerializedName("bannedUntil")
        private int bannedUntil = -1;

        @SerializedName("fingerPrintEnabled")
        private boolean fingerPrintEnabled = false;

        private int failedAttempts = 0;
        private long lastAttemptFailedAt;
    }
}
