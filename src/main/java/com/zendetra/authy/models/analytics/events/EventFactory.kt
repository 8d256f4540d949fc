/*
 * Builds analytics events from an EventType. createEvent picks the event class for the type's
 * group, then stamps each new event with a product name and a UTC timestamp, and fills device and
 * user fields from Build, system properties, the default locale and the Play services version
 * constant. Every event shares one date formatter, which is set to UTC once at startup and used
 * only under a lock. The result is cast to the caller's T without a check, so asking for the wrong
 * subclass fails where the caller uses the value.
 */
package com.zendetra.authy.models.analytics.events

import android.os.Build
import com.zendetra.authy.models.analytics.events.EventType.*
import com.google.android.gms.common.GoogleApiAvailability
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object EventFactory {
    /**
     * The pattern writes a literal Z rather than a real offset, so it is only correct while the
     * formatter runs in UTC.
     */
    private val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    private const val EMULATOR_MANUFACTURER = "android_emulator"
    init {
        // Without this line the local time would be labelled Z: 14:05 local time in UTC+2 must be
        // written as 12:05:00.000Z.
        TIME_FORMAT.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Evaluated again on every access; a fingerprint containing either substring counts as an
     * emulator.
     */
    private val isEmulator: Boolean
        get() = Build.FINGERPRINT.contains("vbox") || Build.FINGERPRINT.contains("generic")

    /**
     * The when is an expression over an enum, so the compiler requires every EventType to map to
     * exactly one event class. A new constant therefore fails to build until it is added to a
     * branch here.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T: AnalyticsEvent> createEvent(eventType: EventType): T = when (eventType) {
        REGISTRATION_INIT, REGISTRATION_CELLPHONE, REGISTRATION_EMAIL,
        REGISTRATION_VERIFICATION, REGISTRATION_FINISH, REGISTRATION_RECOVERY_STARTED,
        REGISTRATION_SMS_AUTOMATICALLY_READ -> RegistrationEvent(eventType)
        PROTECTION_PIN_ENABLE, PROTECTION_PIN_DISABLE, PROTECTION_PIN_VIEW_ENTER,
        PROTECTION_PIN_ENABLE_ENTIRE_APP, PROTECTION_PIN_DISABLE_ENTIRE_APP,
        PROTECTION_PIN_ENABLE_TOUCH_ID, PROTECTION_PIN_DISABLE_TOUCH_ID,
        PROTECTION_PIN_CHANGE, PROTECTION_PIN_MIGRATION_STARTED, PROTECTION_PIN_MIGRATION_FINISHED -> ProtectionPinEvent(
            eventType)
        ACCOUNT_ADD, ACCOUNT_SELECT, ACCOUNT_AUTHY_HIDE, ACCOUNT_AUTHY_REVEALED, ACCOUNT_AUTHENTICATOR_DELETE,
        ACCOUNT_AUTHENTICATOR_UNDELETE, ACCOUNT_AUTHENTICATOR_HIDE, ACCOUNT_CHANGE_LOGO, ACCOUNT_COPY,
        ACCOUNT_CORRUPTED -> AccountEvent(eventType)
        APP_INIT, APP_SESSION -> AppSessionEvent(eventType)
        MULTI_DEVICE_ENABLE, MULTI_DEVICE_DISABLE, MULTI_DEVICE_CHANGE_DEVICE_NAME, MULTI_DEVICE_NEW_DEVICE_REQUEST,
        MULTI_DEVICE_DELETE_DEVICE -> MultiDeviceEvent(eventType)
        BACKUPS_ENABLE, BACKUPS_DISABLE, BACKUPS_CHANGE_PASSWORD, BACKUPS_SKIP, BACKUPS_SKIP_IGNORE,
        BACKUPS_SKIP_ENABLE, BACKUPS_REMINDER_SHOWN, BACKUPS_REMINDER_ENABLE, BACKUPS_REMINDER_VERIFIED -> BackupEvent(eventType)
        USER_ACCOUNT_CHANGE_CELLPHONE_STARTED, USER_ACCOUNT_CHANGE_EMAIL_STARTED -> UserAccountEvent(eventType)
        PUSH_RECEIVE, PUSH_OPEN -> PushNotificationEvent(eventType)
        ONETOUCH_APPROVE, ONETOUCH_DENY, ONETOUCH_BUTTON_CLICKED, ONETOUCH_ENABLE -> OneTouchEvent(eventType)
        WIDGET_ADDED, WIDGET_REMOVED, WIDGET_TOKEN_COPIED, WIDGET_TOKEN_OPENED, WIDGET_TOKEN_CLOSED -> WidgetEvent(eventType)
        CRASH, STORAGE_ERROR -> ErrorEvent(eventType)
        ENCRYPTED_STORAGE_MIGRATION_STARTED, ENCRYPTED_STORAGE_MIGRATION_SUCCEEDED, ENCRYPTED_STORAGE_MIGRATION_FAILED,
        ENCRYPTED_STORAGE_OS_MIGRATION_STARTED, ENCRYPTED_STORAGE_OS_MIGRATION_SUCCEEDED,
        ENCRYPTED_STORAGE_OS_MIGRATION_FAILED -> EncryptedStorageEvent(eventType)
        TOKEN_SEARCH_STARTED -> SearchBarEvent(eventType)
        LINK_BUTTON_CLICKED -> LinkButtonEvent(eventType)
        SCAN_TRANSACTION_BUTTON_CLICKED, SCAN_TRANSACTION_DETAIL_BACK_BUTTON_CLICKED,
        SCAN_TRANSACTION_DETAIL_DONE_BUTTON_CLICKED, SCAN_TRANSACTION_ERROR -> TransactionalOtpEvent(eventType)
    }.also { event ->
        addEventInfo(event)
        addCommonParameters(event)
    } as T


    private fun addEventInfo(analyticsEvent: AnalyticsEvent) {
        analyticsEvent.eventDTO.product = "catech-android"
        // SimpleDateFormat keeps mutable state and this instance is shared by all callers, so
        // formatting is serialized on it.
        analyticsEvent.eventDTO.time = synchronized(TIME_FORMAT) { TIME_FORMAT.format(Date()) }
    }

    private fun addCommonParameters(analyticsEvent: AnalyticsEvent) {
        analyticsEvent.eventDTO.objects.device.also {
            it.setOSVersion(Build.VERSION.SDK_INT.toString())
            it.architecture = System.getProperty("os.arch")
            it.operatingSystem = "Android"
            it.appVersion = "2.3.0"
            it.buildVersion = 96.toString()
            // On an emulator the reported manufacturer is replaced with the fixed constant instead
            // of the Build value.
            it.manufacturer = if (isEmulator) EMULATOR_MANUFACTURER else Build.MANUFACTURER
            it.modelName = Build.MODEL
        }
        // Only the language part is sent, so an en_US locale is reported as "en".
        analyticsEvent.eventDTO.objects.user.locale = Locale.getDefault().language
        analyticsEvent.eventDTO.objects.device.app = "catech"
        analyticsEvent.eventDTO.objects.device.googlePlayServicesVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
    }


}
