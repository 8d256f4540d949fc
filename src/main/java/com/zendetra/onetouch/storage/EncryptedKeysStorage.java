package com.zendetra.onetouch.storage;

/**
 * Keys storage whose secret values are kept encrypted (see AndroidKeyStoreKeysStorage and
 * MasterKeyStore) in a plain string Storage.
 */
public class EncryptedKeysStorage {

    /**
     * A persistent string map. get returns null for a missing key.
     */
    public interface Storage {

        void put(String key, String value);

        String get(String key);

        boolean contains(String key);

        void clear();
    }
}
