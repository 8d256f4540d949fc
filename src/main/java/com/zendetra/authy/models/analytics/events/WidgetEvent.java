/*
 * Account event for widget actions; all of its setup comes from AccountEvent.
 */
package com.zendetra.authy.models.analytics.events;

public class WidgetEvent extends AccountEvent {

    public WidgetEvent(EventType eventType) {
        super(eventType);
    }
}
