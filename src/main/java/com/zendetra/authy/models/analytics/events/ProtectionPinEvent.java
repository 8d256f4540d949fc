/*
 * Analytics event for protection-PIN actions. Construction fills the DTO's event name, message and
 * "info" level, and the caller may then record a device capability.
 */
package com.zendetra.authy.models.analytics.events;

public class ProtectionPinEvent extends BaseEvent{

    public ProtectionPinEvent(EventType type) {
        setEventType(type);
        setEventLevel();
    }

    private void setEventLevel() {getEventDTO().setLevel("info");}

    private void setEventType(EventType type) {
        getEventDTO().setEvent(type.getName());
        getEventDTO().setMessage(type.getMessage());
    }

    /**
     * Recorded on the DTO's device object.
     */
    public void setTouchIdAvailable(boolean touchIdAvailable) {
        getEventDTO().getObjects().getDevice().setTouchIdAvailable(touchIdAvailable);
    }
}
