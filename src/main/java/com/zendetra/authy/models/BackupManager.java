/*
 * Declares backup settings: a password, an enabled flag, and a save that sets both together.
 */
package com.zendetra.authy.models;

public interface BackupManager {

    String getPassword();
    boolean isPasswordSet();

    void save(boolean enable, String password);

    void setPassword(String password);
    boolean isEnabled();
    void setEnabled(boolean enabled);
    void disable();
}
