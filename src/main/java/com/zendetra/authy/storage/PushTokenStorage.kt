/*
 * Keeps the older GCM push token and the FCM token in one private shared-preferences file. Getters
 * return an empty string when a token is missing. needsToMigrateToFCM is true whenever a non-empty
 * GCM token is still stored, and clearPreferences wipes both tokens.
 */
package com.zendetra.authy.storage

import android.content.Context
import android.content.SharedPreferences
import android.support.annotation.VisibleForTesting

open class PushTokenStorage(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE)

    fun getGcmToken(): String {
        return preferences.getString(GCM_TOKEN, "") ?: ""
    }

    fun setGcmToken(gcmToken: String) {
        val editor = preferences.edit()
        editor.putString(GCM_TOKEN, gcmToken)
        editor.apply()
    }

    @VisibleForTesting
    fun getFcmToken(): String {
        return preferences.getString(FCM_TOKEN,"") ?: ""
    }

    fun setFcmToken(fcmToken: String) {
        val editor = preferences.edit()
        editor.putString(FCM_TOKEN, fcmToken)
        editor.apply()
    }

    fun needsToMigrateToFCM(): Boolean? {
        return getGcmToken().length>0
    }

    fun clearPreferences() {
        preferences.edit().clear().apply()
    }

    companion object {
        private const val PUSH_PREFERENCES = "com.zendetra.storage.gcm_storage"
        /**
         * Only the GCM key carries the file-name prefix. The FCM key is the bare "fcm_token", so
         * both keys must stay as they are for stored tokens to be found.
         */
        private const val GCM_TOKEN = "$PUSH_PREFERENCES.registration_id"
        private const val FCM_TOKEN = "fcm_token"
    }

}
