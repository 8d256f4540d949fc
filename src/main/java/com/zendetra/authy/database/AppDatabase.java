package com.zendetra.authy.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The app's single database, holding the accounts and oneTouchAccountModel tables (what DBFlow's
 * processor would generate for it).
 */
public final class AppDatabase extends DatabaseDefinition {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        addModelAdapter(new AccountModel_Table(holder, this), holder);
        addModelAdapter(new OneTouchAccountModel_Table(holder, this), holder);
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
