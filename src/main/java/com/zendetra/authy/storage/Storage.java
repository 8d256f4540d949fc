/*
 * Keeps one value of type T that can be loaded, saved, checked for and cleared.
 */
package com.zendetra.authy.storage;

public interface Storage<T> {
    T load();

    void save(T data);

    boolean isStored();

    void clear();
}
