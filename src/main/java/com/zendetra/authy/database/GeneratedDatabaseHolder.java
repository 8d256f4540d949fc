package com.zendetra.authy.database;

import com.zendetra.authy.database.converters.KeyPairConverter;
import com.zendetra.authy.database.converters.SecureStringConverter;
import com.zendetra.authy.database.converters.StatusTypeConverter;
import com.zendetra.onetouch.models.ApprovalRequest;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import java.security.KeyPair;

/**
 * Registers the type converters and the database (what DBFlow's processor would generate).
 * FlowManager.init(Context) loads this class by name. The converters go in first, because the
 * table adapters take theirs in their constructors.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        typeConverters.put(KeyPair.class, new KeyPairConverter());
        typeConverters.put(ApprovalRequest.Status.class, new StatusTypeConverter());
        typeConverters.put(SecureString.class, new SecureStringConverter());
        new AppDatabase(this);
    }
}
