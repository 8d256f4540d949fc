/*
 * Gives each event one EventDTO that subclasses fill and getEventDTO returns.
 */
package com.zendetra.authy.models.analytics.events

abstract class BaseEvent : AnalyticsEvent {
    @JvmField
    protected val eventDTO: EventDTO = EventDTO()

    override fun getEventDTO(): EventDTO = eventDTO
}
