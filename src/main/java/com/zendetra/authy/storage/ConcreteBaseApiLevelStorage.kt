/*
 * Records the Android API level the app first ran on, once, in shared preferences.
 * storeBaseApiLevel writes Build.VERSION.SDK_INT only while getBaseApiLevel reports -1, meaning
 * nothing is stored. Later OS upgrades therefore keep the first value.
 */
package com.zendetra.authy.storage

import android.content.SharedPreferences
import android.os.Build

class ConcreteBaseApiLevelStorage(private val sharedPreferences: SharedPreferences) : BaseApiLevelStorage {
    override fun storeBaseApiLevel() {
        if(getBaseApiLevel() == -1) {
            sharedPreferences.edit().putInt(BASE_API_LEVEL_KEY, Build.VERSION.SDK_INT).apply()
        }
    }

    override fun getBaseApiLevel(): Int {
        return sharedPreferences.getInt(BASE_API_LEVEL_KEY, -1)
    }

    companion object {
        const val BASE_API_LEVEL_PREFS = "com.zendetra.authy.storage.base_api_level"
        const val BASE_API_LEVEL_KEY = "com.zendetra.authy.base_android_api_level"
    }
}
