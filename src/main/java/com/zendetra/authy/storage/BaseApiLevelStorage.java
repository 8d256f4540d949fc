package com.zendetra.authy.storage;

/**
 * The Android API level the app's storage was first set up on.
 */
public interface BaseApiLevelStorage {
    int getBaseApiLevel();

    void storeBaseApiLevel();
}
