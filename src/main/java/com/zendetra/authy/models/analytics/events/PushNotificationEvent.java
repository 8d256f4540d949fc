/*
 * Analytics event for push notifications. The constructor sets the event name, message and "info"
 * level from the type, and the two setters copy the notification's type and message id onto the
 * DTO's device object.
 */
package com.zendetra.authy.models.analytics.events;

public class PushNotificationEvent extends BaseEvent {

    public PushNotificationEvent(EventType type) {
        setEventType(type);
        setEventLevel();
    }

    private void setEventLevel() {getEventDTO().setLevel("info");}

    private void setEventType(EventType type) {
        getEventDTO().setEvent(type.getName());
        getEventDTO().setMessage(type.getMessage());
    }

    public void setType(String type) {
        getEventDTO().getObjects().getDevice().setPushNotificationType(type);
    }

    public void setTwiMessageId(String twiMessageId) {
        getEventDTO().getObjects().getDevice().setPushNotificationTwiMessageId(twiMessageId);
    }
}
