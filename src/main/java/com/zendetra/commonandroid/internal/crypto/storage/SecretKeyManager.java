/*
 * Interface for a manager that supplies one AES secret key, with a builder that picks the storage
 * kind and creates the concrete manager.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import java.security.Key;

public interface SecretKeyManager {
    void clearSecretKey();

    Key getSecretKey();

    StorageType getStorageType();

    boolean isSecretKeyStored();

    public enum StorageType {
        BASIC,
        KEYSTORE
    }

    public static class Builder {
        /**
         * Defaults to keystore storage on API 23 and above and to preference storage below.
         * setStorageType overrides this before build.
         */
        private StorageType storageType = Build.VERSION.SDK_INT >= 23 ? StorageType.KEYSTORE : StorageType.BASIC;

        public Builder setStorageType(@NonNull StorageType storageType) {
            this.storageType = storageType;
            return this;
        }

        public StorageType getStorageType() {
            return this.storageType;
        }

        public SecretKeyManager build(@NonNull Context context, @NonNull KeyPairManager keyPairManager) {
            return new ConcreteSecretKeyManager(context, keyPairManager, this.storageType);
        }
    }
}
