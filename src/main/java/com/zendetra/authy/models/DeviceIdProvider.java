/*
 * Contract for setting, reading and checking a configured device id.
 */
package com.zendetra.authy.models;

public interface DeviceIdProvider {
    boolean isConfigured();

    void setDeviceId(String deviceId);

    String getDeviceId();
}
