/*
 * Loads and saves the device list through a JsonSerializerStorage at STORAGE_LOCATION. The
 * callback variants report a RuntimeException through onFail.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.models.StorableCollection;
import com.zendetra.authy.models.data.Device;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the user's device list as JSON. Loading and saving run on the calling thread.
 */
public class DevicesStorageImpl implements DevicesStorage {
    public static final String STORAGE_LOCATION = "com.zendetra.storage.devices";

    private final JsonSerializerStorage<List<Device>> storage;

    public DevicesStorageImpl(Context context) {
        // The anonymous TypeToken subclass keeps the generic type List<Device>, which the storage
        // needs to turn the JSON back into Device objects.
        storage = new JsonSerializerStorage<>(context, new TypeToken<List<Device>>() {
        }, STORAGE_LOCATION);
    }

    @Override
    public void load(StorableCollection.Callback<Collection<Device>> callback) {
        try {
            callback.onSuccess(loadSync());
        } catch (RuntimeException e) {
            callback.onFail(e);
        }
    }

    @Override
    public Collection<Device> loadSync() {
        List<Device> devices = storage.load();
        // The storage returns null when nothing was ever saved. An empty list is returned instead,
        // so callers need no null check.
        return devices != null ? devices : new ArrayList<Device>();
    }

    @Override
    public void save(StorableCollection<Device> collection, StorableCollection.Callback<Void> callback) {
        try {
            // Locking is left to JsonSerializerStorage, whose save is synchronized.
            storage.save(collection.toList());
            callback.onSuccess(null);
        } catch (RuntimeException e) {
            callback.onFail(e);
        }
    }
}
