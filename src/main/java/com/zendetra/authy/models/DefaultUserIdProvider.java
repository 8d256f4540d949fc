/*
 * Stores the user id as a string inside a small JSON object in file storage. Its one update task
 * reads an id from UserIdStorage and saves it again through saveId, so only ids that parse as
 * integers are carried over. getId returns null until something has been saved.
 */
package com.zendetra.authy.models;

import android.content.Context;

import com.zendetra.authy.storage.JsonSerializerStorage;
import com.zendetra.authy.storage.UserIdStorage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DefaultUserIdProvider extends JsonSerializerStorage<DefaultUserIdProvider.UserId> implements UserIdProvider {
    public static final String STORAGE_LOCATION = "com.zendetra.storage.default_user_id_provider";

    public static class UserId {
        @SerializedName("userId")
        private String userId;

        public UserId(String someId) {
            this.userId = someId;
        }

        public String getId() {
            return this.userId;
        }
    }

    /**
     * Inner class so runUpdate can save through the enclosing provider.
     */
    private class V42Update extends StorageUpdateManager.DefaultUpdateTask {
        private UserIdStorage userIdStorage;

        public V42Update(Context context) {
            super(42);
            this.userIdStorage = new UserIdStorage(context);
        }

        @Override
        public void runUpdate() {
            String savedIdString = this.userIdStorage.getId();
            // A missing id is skipped; a non-numeric one such as abc throws NumberFormatException,
            // which is printed and dropped, so nothing is saved.
            if (savedIdString != null) {
                try {
                    Integer savedId = Integer.parseInt(savedIdString);
                    DefaultUserIdProvider.this.saveId(savedId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public DefaultUserIdProvider(Context context) {
        super(context, getTypeToken(), STORAGE_LOCATION);
    }

    @Override
    public List<StorageUpdateManager.UpdateTask> getUpdateTasks() {
        List<StorageUpdateManager.UpdateTask> updateTasks = new ArrayList<>(1);
        updateTasks.add(new V42Update(getContext()));
        return updateTasks;
    }

    @Override
    public String getId() {
        UserId userId = load();
        if (userId == null) {
            return null;
        }
        return userId.getId();
    }

    @Override
    public boolean isSaved() {
        return isStored();
    }

    @Override
    public void saveId(Integer id) {
        // Null is rejected; any other value is saved in decimal, so 42 becomes "42".
        if (id == null) {
            throw new IllegalArgumentException("cannot store a null id in DefaultUserIdProvider");
        }
        save(new UserId("" + id));
    }

    /**
     * The anonymous subclass keeps UserId as the runtime type for Gson.
     */
    public static TypeToken<UserId> getTypeToken() {
        return new TypeToken<UserId>() {
        };
    }
}
