/*
 * Builds info-level analytics events for app sessions, recording the event name and message and,
 * optionally, a session length on the device section.
 */
package com.zendetra.authy.models.analytics.events;

public class AppSessionEvent extends BaseEvent {

    public AppSessionEvent(EventType eventType) {
        setEventType(eventType);
        setEventLevel();
    }

    private void setEventLevel() {
        getEventDTO().setLevel("info");
    }

    private void setEventType(EventType eventType) {
        getEventDTO().setEvent(eventType.getName());
        getEventDTO().setMessage(eventType.getMessage());
    }

    /**
     * Takes whole seconds, e.g. a 90-second session is passed as 90.
     */
    public void setSessionTime(long seconds) {
        getEventDTO().getObjects().getDevice().setSessionTime(seconds);
    }
}
