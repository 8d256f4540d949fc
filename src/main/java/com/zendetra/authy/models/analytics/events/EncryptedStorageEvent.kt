/*
 * Turns an EventType into an analytics event, writing its name, message and severity into the
 * inherited DTO; two string properties read and write device and app fields nested in that same
 * DTO.
 */
package com.zendetra.authy.models.analytics.events

/**
 * Encrypted Storage events. Here we'll push the errors that might come up on the Encrypted Shared Preferences
 * migration
 */
internal class EncryptedStorageEvent(val type: EventType) : BaseEvent() {

    init {
        eventDTO.event = type.getName()
        eventDTO.message = type.message

        // Only the two migration-failure types become errors; any other type is logged as info.
        when (type) {
            EventType.ENCRYPTED_STORAGE_MIGRATION_FAILED -> {
                eventDTO.level = "error"
            }
            EventType.ENCRYPTED_STORAGE_OS_MIGRATION_FAILED -> {
                eventDTO.level = "error"
            }
            else -> {
                eventDTO.level = "info"
            }
        }
    }

    /**
     * Stores nothing locally, so later DTO reads see assigned values.
     */
    var stackTrace: String
        get() = eventDTO.objects.device.stackTrace
        set(value) {
            eventDTO.objects.device.stackTrace = value
        }

    var dataSuffix: String
        get() = eventDTO.objects.app.dataSuffix
        set(value) {
            eventDTO.objects.app.dataSuffix = value
        }
}
