/*
 * Reads, writes and removes string values in one private preferences file named PREFERENCES_NAME.
 * Writes go through the inherited put, while reads and removals use the same SharedPreferences
 * directly.
 */
package com.zendetra.authy.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendetra.onetouch.storage.PreferencesStorage;

/**
 * The string store behind KeyStore: one private SharedPreferences file.
 */
public class DatabasePreferences extends PreferencesStorage {
    public static final String PREFERENCES_NAME = "com.zendetra.authy.storage.DatabasePreferences";

    private final SharedPreferences preferences;

    public DatabasePreferences(Context context) {
        // Every instance opens the same file by name, so all instances share one set of values.
        this(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    private DatabasePreferences(SharedPreferences preferences) {
        super(preferences);
        this.preferences = preferences;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void remove(String key) {
        // commit writes synchronously, so the key is gone by the time remove returns.
        preferences.edit().remove(key).commit();
    }
}
