/*
 * Builds an info-level analytics event named and described by its EventType.
 */
package com.zendetra.authy.models.analytics.events

class SearchBarEvent(val type: EventType)
  : BaseEvent() {
    init {
        eventDTO.event = type.name
        eventDTO.message = type.message
        eventDTO.level = "info"
    }
}
