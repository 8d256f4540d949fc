/*
 * Builds info-level analytics events about backups, with an optional mode written to the device
 * section.
 */
package com.zendetra.authy.models.analytics.events;

public class BackupEvent extends BaseEvent {

    public BackupEvent(EventType eventType) {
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

    public void setBackupMode(BackupMode mode) {
        getEventDTO().getObjects().getDevice().setBackupEnableMode(mode.getName());
    }

    /**
     * Snake-case wire values, so FIRST_ACCOUNT is sent as "first_account".
     */
    public enum BackupMode {
        SETTINGS("settings"),
        REMINDER("reminder"),
        FIRST_ACCOUNT("first_account");

        private final String name;

        BackupMode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
