// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: entry point that loads
// the database holder (DBFlow's processor would generate it; this app's is hand-written in
// com.zendetra.authy.database) and hands out the databases and model adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {
    public static final String DEFAULT_DATABASE_HOLDER_CLASSNAME = "com.zendetra.authy.database.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Loads the holder and opens every database, creating missing tables. Called again (for example
     * with a new Application), it closes the databases opened before.
     */
    public static synchronized void init(Context ctx) {
        destroy();
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            holder = (DatabaseHolder) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + DEFAULT_DATABASE_HOLDER_CLASSNAME, e);
        }
        for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
            definition.getWritableDatabase();
        }
    }

    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.destroy();
            }
        }
        holder = null;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) was not called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) was not called");
        }
        DatabaseDefinition definition = holder.getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table of " + table.getName());
        }
        return definition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
