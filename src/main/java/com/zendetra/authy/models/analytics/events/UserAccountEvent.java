/*
 * Analytics event for user-account actions that only sets the DTO's event name, message and "info"
 * level from the given type, with no extra fields.
 */
package com.zendetra.authy.models.analytics.events;

public class UserAccountEvent extends BaseEvent{

    public UserAccountEvent(EventType type) {
        this.setEventType(type);
        this.setEventLevel();
    }

    private void setEventLevel() {getEventDTO().setLevel("info");}

    private void setEventType(EventType type) {
        getEventDTO().setEvent(type.getName());
        getEventDTO().setMessage(type.getMessage());
    }
}
