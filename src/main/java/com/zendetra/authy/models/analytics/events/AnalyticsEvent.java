/*
 * Contract for events that expose their serialisable payload as an EventDTO.
 */
package com.zendetra.authy.models.analytics.events;

public interface AnalyticsEvent {
    public EventDTO getEventDTO();
}
