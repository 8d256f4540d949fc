package com.zendetra.authy.models.analytics.events

internal abstract class BaseEvent : AnalyticsEvent {
    /**
     * Each event owns a fresh EventDTO that subclasses fill during init.
     */
    override val eventDTO: EventDTO = EventDTO()
}
