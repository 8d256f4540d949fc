/*
 * Holds three strings naming a device, its anonymous id and its session. They are set once in the
 * constructor and exposed only through getters, so an instance never changes.
 */
package com.zendetra.authy.models.analytics;

public class DeviceInfo {

    private final String deviceAnonymousId;
    private final String sessionId;
    private final String deviceType;

    public DeviceInfo(String deviceAnonymousId, String sessionId, String deviceType) {
        this.deviceAnonymousId = deviceAnonymousId;
        this.sessionId = sessionId;
        this.deviceType = deviceType;
    }

    public String getDeviceAnonymousId() {
        return deviceAnonymousId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
