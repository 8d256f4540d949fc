package com.zendetra.authy.storage

import android.content.SharedPreferences

/**
 * Lightweight key-value storage for authy-data storage versions, keyed by name
 *
 * @param sharedPreferences System's shared preferences
 */
class AuthyDataVersionStorage(private val sharedPreferences: SharedPreferences) {

    fun getAuthyDataStorageVersion(name: String): Int {
        // Key is prefix, dash, name, e.g. "tokens" gives
        // "com.zendetra.authy.base_authy_data_storage_version-tokens"; both methods must build it the
        // same way.
        val versionKeyName = "$AUTHY_DATA_VERSION-$name"
        // -1 means no version stored for this name.
        return sharedPreferences.getInt(versionKeyName, -1)
    }

    fun setAuthyDataStorageVersion(name: String, authyDataVersion: Int) {
        val versionKeyName = "$AUTHY_DATA_VERSION-$name"
        sharedPreferences.edit().putInt(versionKeyName, authyDataVersion).apply()
    }

    companion object {
        const val AUTHY_DATA_PREFS = "com.zendetra.authy.authy_data_version"
        const val AUTHY_DATA_VERSION = "com.zendetra.authy.base_authy_data_storage_version"
    }
}
