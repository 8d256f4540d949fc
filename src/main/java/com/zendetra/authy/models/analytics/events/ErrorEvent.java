/*
 * Builds warning or error analytics events: CRASH events get level "error" and every other type
 * gets "warning". An optional crash message goes on the device section.
 */
package com.zendetra.authy.models.analytics.events;

public class ErrorEvent extends BaseEvent {

    public ErrorEvent(EventType eventType) {
        setEventType(eventType);
        setEventLevel();
    }

    /**
     * Reads the event name set just before, so the constructor must call setEventType first.
     */
    private void setEventLevel() {
        if (getEventDTO().getEvent().equals(EventType.CRASH.getName())) {
            getEventDTO().setLevel("error");
        } else {
            getEventDTO().setLevel("warning");
        }
    }

    private void setEventType(EventType eventType) {
        getEventDTO().setEvent(eventType.getName());
        getEventDTO().setMessage(eventType.getMessage());
    }

    public void setCrashMessage(String message) {
        getEventDTO().getObjects().getDevice().setCrashMessage(message);
    }

}
