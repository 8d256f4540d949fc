/*
 * Receives Firebase Cloud Messaging pushes and forwards each message to FirebaseManager. The
 * manager is field-injected through Authy.inject in onCreate, which must run before
 * onMessageReceived reads the lateinit field.
 */
package com.zendetra.authy.services

import com.zendetra.authy.Authy
import com.zendetra.authy.util.FirebaseManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import javax.inject.Inject

class FirebasePushNotificationService : FirebaseMessagingService() {

    @Inject lateinit var firebaseManager : FirebaseManager

    override fun onCreate() {
        super.onCreate()
        Authy.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        firebaseManager.handlePush(remoteMessage)
    }
}
