package com.zendetra.authy.models;

/**
 * Keeps the time the backups password was last set, and whether it has expired.
 */
public interface PasswordTimestampProvider {
    long refreshTimestamp();

    long getPasswordTimestamp();

    void expireTimestamp();

    boolean isExpired();

    boolean isTimeStampSaved();

    void save(Long timestamp);
}
