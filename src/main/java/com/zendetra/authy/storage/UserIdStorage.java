/*
 * Persists a single user id through an EncryptedStorage bound to one fixed location, wrapping the
 * string in a small private holder type. Integer ids are turned into decimal text before saving,
 * and reads unwrap the holder, so callers get a string or null.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.models.UserIdProvider;

public class UserIdStorage implements UserIdProvider {
    public static final String STORAGE_LOCATION = "com.zendetra.authy.storage.UserIdStorage$UserId";

    private EncryptedStorage<UserId> encryptedStorage;

    public UserIdStorage(Context context) {
        encryptedStorage = new EncryptedStorage<>(context, UserId.class, STORAGE_LOCATION);
    }

    public void saveId(String userId) {
        encryptedStorage.save(new UserId(userId));
    }

    @Override
    public void saveId(Integer userId) {
        saveId(userId + "");
    }

    @Override
    public String getId() {
        UserId userId = encryptedStorage.load();
        // When load gives null, null is passed on; isSaved depends on this to report false.
        if (userId == null) {
            return null;
        }
        return userId.getId();
    }

    @Override
    public boolean isSaved() {
        return getId() != null;
    }

    @Override
    public void clear() {
        encryptedStorage.clear();
    }

    private class UserId {
        private String userId;

        public UserId(String userId) {
            this.userId = userId;
        }

        public String getId() {
            return userId;
        }
    }
}
