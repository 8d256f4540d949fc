/*
 * Implements the key-value Storage with a SharedPreferences file private to the app. Writes use
 * commit, which saves to disk before returning, and get yields null for an absent key.
 */
package com.zendetra.onetouch.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStorage implements EncryptedKeysStorage.Storage {
    private SharedPreferences preferences;

    public PreferencesStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public PreferencesStorage(Context ctx, String preferencesName) {
        this.preferences = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void put(String key, String value) {
        // Each call takes a new editor, so every put is committed on its own.
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void clear() {
        preferences.edit().clear().commit();
    }
}
