/*
 * Encrypted store for a single SyncPassword, kept through EncryptedStorage at its own fixed
 * location.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.models.data.sync.SyncPassword;

public class SyncPasswordStorage extends EncryptedStorage<SyncPassword> {

    public SyncPasswordStorage(Context context) {
        super(context, SyncPassword.class, "com.zendetra.authy.models.sync.SyncPassword");
    }

}
