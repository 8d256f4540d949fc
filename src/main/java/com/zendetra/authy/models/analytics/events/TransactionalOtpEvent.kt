/*
 * Builds an analytics event for one-time-password flows, info-level by default, and exposes app
 * error, view type and id as properties that read and write the shared eventDTO.
 */
package com.zendetra.authy.models.analytics.events

class TransactionalOtpEvent(val type: EventType)
  : BaseEvent() {
    init {
        eventDTO.event = type.name
        eventDTO.message = type.message
        eventDTO.level = "info"
    }

    var errorName: String?
        get() {
            return eventDTO.objects.app.errorName
        }
        set(value) {
            eventDTO.level = "error"
            eventDTO.objects.app.errorName = value
        }

    var viewType: String?
        get() {
            return eventDTO.objects.app.viewType
        }
        set(value) {
            eventDTO.objects.app.viewType = value
        }

    var appId: String
        get() {
            return eventDTO.objects.app.id
        }
        set(value) {
            eventDTO.objects.app.id = value
        }
}
