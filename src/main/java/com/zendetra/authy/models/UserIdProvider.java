package com.zendetra.authy.models;

/**
 * Provides and stores the user id.
 */
public interface UserIdProvider {

    String getId();

    /**
     * Takes an Integer, while getId returns a String.
     */
    void saveId(Integer id);

    boolean isSaved();

    void clear();
}
