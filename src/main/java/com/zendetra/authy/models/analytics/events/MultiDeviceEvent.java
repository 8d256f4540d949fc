/*
 * Analytics event for multi-device actions. The constructor stamps the DTO with the type's name
 * and message and an "info" level, and setStatus then records whether a device request was
 * approved or denied.
 */
package com.zendetra.authy.models.analytics.events;

public class MultiDeviceEvent extends BaseEvent {
    private static final String EXTRA_STATUS = "status";

    public MultiDeviceEvent(EventType type) {
        setEventType(type);
        setEventLevel();
    }

    private void setEventLevel() {getEventDTO().setLevel("info");}

    private void setEventType(EventType type) {
        getEventDTO().setEvent(type.getName());
        getEventDTO().setMessage(type.getMessage());
    }

    public void setStatus(Status status) {
        // Stores the enum's lowercase wire value on the DTO's device object, e.g. DENY becomes
        // "deny".
        getEventDTO().getObjects().getDevice().setStatus(status.getName());
    }

    public enum Status {
        APPROVE("approve"),
        DENY("deny");

        private final String name;

        Status(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
