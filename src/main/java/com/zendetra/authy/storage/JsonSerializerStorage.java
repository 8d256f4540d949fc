package com.zendetra.authy.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendetra.authy.models.JsonSerializer;
import com.zendetra.authy.models.JsonSerializerFactory;
import com.zendetra.authy.models.StorageUpdateManager;
import com.zendetra.authy.models.exceptions.UpdateException;
import com.zendetra.authy.util.Log;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one value as JSON in a private SharedPreferences file named after location. The file also
 * holds the storage version; before the first access at a lower version the update tasks of
 * getUpdateTasks() run once (from version 0 for a location never written).
 */
public class JsonSerializerStorage<T> implements Storage<T> {
    public static final int STORAGE_VERSION = 45;
    private static final String KEY_DATA = "data";
    private static final String KEY_VERSION = "version";

    public interface OnDataChangedListener {
        <T> void onDataChanged(T data, JsonSerializerStorage<T> storage);
    }

    private final Context context;
    private final Type type;
    private final SharedPreferences preferences;
    private final JsonSerializer serializer = JsonSerializerFactory.get();
    private OnDataChangedListener onDataChangedListener;
    private boolean updating;

    public JsonSerializerStorage(Context context, TypeToken<T> typeToken, String location) {
        this.context = context;
        this.type = typeToken.getType();
        this.preferences = context.getSharedPreferences(location, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Tasks that move older data into this storage. None by default.
     */
    public List<StorageUpdateManager.UpdateTask> getUpdateTasks() {
        return Collections.emptyList();
    }

    @Override
    public synchronized T load() {
        runUpdates();
        String json = preferences.getString(KEY_DATA, null);
        if (json == null) return null;
        return serializer.fromJson(json, type);
    }

    @Override
    public synchronized void save(T data) {
        runUpdates();
        preferences.edit().putString(KEY_DATA, serializer.toJson(data)).commit();
        if (onDataChangedListener != null) {
            onDataChangedListener.onDataChanged(data, this);
        }
    }

    @Override
    public synchronized boolean isStored() {
        runUpdates();
        return preferences.contains(KEY_DATA);
    }

    @Override
    public synchronized void clear() {
        runUpdates();
        preferences.edit().remove(KEY_DATA).commit();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public void removeDataChangedListener() {
        this.onDataChangedListener = null;
    }

    /**
     * A failed update is logged and retried on the next access; the version is stored only after
     * every task ran. Tasks may use this storage: the flag keeps them from starting the updates
     * again.
     */
    private void runUpdates() {
        int version = preferences.getInt(KEY_VERSION, 0);
        if (updating || version >= STORAGE_VERSION) return;
        updating = true;
        try {
            StorageUpdateManager manager = new StorageUpdateManager();
            manager.add(getUpdateTasks());
            manager.runUpdates(version, STORAGE_VERSION);
            preferences.edit().putInt(KEY_VERSION, STORAGE_VERSION).commit();
        } catch (UpdateException e) {
            Log.e(getClass(), "Storage update failed", e);
        } finally {
            updating = false;
        }
    }
}
