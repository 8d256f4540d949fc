/*
 * Registers this device's Firebase push token through DevicesApi once Google Play Services is
 * available. sendPushToken(activity) first checks Play Services, may clear storage and delete the
 * old token, and then asks FirebaseManager for a token. Only a token that differs from the stored
 * one is sent. It is stored only after a successful response, so a failed or unsuccessful
 * registration is sent again on a later call.
 */
package com.zendetra.authy.util

import android.app.Activity
import android.text.TextUtils
import com.zendetra.authy.models.DeviceIdProvider
import com.zendetra.authy.models.UserIdProvider
import com.zendetra.authy.models.api.apis.DevicesApi
import com.zendetra.authy.models.api.callbacks.DefaultCallback
import com.zendetra.authy.models.data.PushRegisterResponse
import com.zendetra.authy.storage.PushTokenStorage
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject

class PushTokenRegister @Inject constructor(
        private val deviceIdProvider: DeviceIdProvider,
        private val userIdProvider: UserIdProvider,
        private val storage: PushTokenStorage,
        private val devicesApi: DevicesApi,
        private val firebaseManager: FirebaseManager) {

    companion object {
        private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }

    fun sendPushToken(activity: Activity) {
        if (checkPlayServices(activity)) {
            // needsToMigrateToFCM may return null, which counts as no migration. During migration
            // the token is requested only inside the delete callback, after storage has been
            // cleared.
            if (storage.needsToMigrateToFCM() == true) {
                storage.clearPreferences()
                firebaseManager.deleteToken { obtainFCMToken() }
            } else {
                obtainFCMToken()
            }
        }
    }

    private fun obtainFCMToken() {
        firebaseManager.getToken { fcmToken ->
            if (hasPushTokenChanged(fcmToken)) {
                sendPushToken(fcmToken)
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, and null against a real token as different.
     */
    private fun hasPushTokenChanged(fcmToken: String) = !TextUtils.equals(fcmToken, storage.getFcmToken())

    private fun sendPushToken(fcmToken: String) {
        devicesApi.registerPush(fcmToken,
                "android",
                true,
                userIdProvider.id,
                deviceIdProvider.deviceId,
                object : DefaultCallback<PushRegisterResponse>() {
            override fun onSuccess(response: PushRegisterResponse?) {
                response?.let {
                    if (it.success) {
                        storage.setFcmToken(fcmToken)
                        Log.d("pushRegistered", it.message)
                    }
                }
            }

            override fun onFail(throwable: Throwable?) {
                val message = throwable?.message ?: "Unexpected error"
                Log.d("pushRegistered", message)
            }
        })
    }

    private fun checkPlayServices(activity: Activity): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
        // Any result other than SUCCESS returns false, so no token is requested. A resolvable
        // error also shows the Play Services dialog, unless the activity is finishing.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                if (!activity.isFinishing) {
                    apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                }
            } else {
                Log.e("GooglePlayServices", "Failed to find GooglePlayServices")
            }
            return false
        }
        return true
    }
}
